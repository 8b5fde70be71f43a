/*
 * AspectJ around-advice closure for onVideoFinished, which forwards six captured arguments plus
 * the join point to the fragment's body.
 */
package com.prinerex.bookdetail.fragment;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnVideoFinishedClosure extends AroundClosure {
    public OnVideoFinishedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order must be fragment, File, int, long, long, int, then the join point in slot 6;
        // the boxed numbers are unwrapped by Conversions.
        BookDetailFragment.onVideoFinished_aroundBody18(
                (BookDetailFragment) state[0],
                (File) state[1],
                Conversions.intValue(state[2]),
                Conversions.longValue(state[3]),
                Conversions.longValue(state[4]),
                Conversions.intValue(state[5]),
                (JoinPoint) state[6]);
        return null;
    }
}

/*
 * AspectJ around-advice closure for onProgressShow, whose state holds the fragment, a boxed int
 * argument and the join point, in that order.
 */
package com.prinerex.bookdetail.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnProgressShowClosure extends AroundClosure {
    public OnProgressShowClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The progress value is stored boxed, so Conversions.intValue unwraps it back to a
        // primitive int before the call.
        BookDetailFragment.onProgressShow_aroundBody16((BookDetailFragment) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

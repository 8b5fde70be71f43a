/*
 * AspectJ around-advice closure that, when the advice proceeds, runs the fragment's initBook body
 * using the fragment and join point from state slots 0 and 1.
 */
package com.prinerex.bookdetail.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitBookClosure extends AroundClosure {
    public InitBookClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDetailFragment.initBook_aroundBody10((BookDetailFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

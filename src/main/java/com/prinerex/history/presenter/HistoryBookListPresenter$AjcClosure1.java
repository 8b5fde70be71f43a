/*
 * Holds the arguments of one requestHistoryBookList call so that ThreadAspect can run its body
 * later on another thread.
 */
package com.prinerex.history.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HistoryBookListPresenter$AjcClosure1 extends AroundClosure {
    public HistoryBookListPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order matches the array the caller builds, and Conversions unboxes the flag.
        HistoryBookListPresenter.requestHistoryBookList_aroundBody0((HistoryBookListPresenter) state[0], Conversions.booleanValue(state[1]), (JoinPoint)state[2]);
        return null;
    }
}

/*
 * Holds the arguments of one deleteBookHistory call so that ThreadAspect can run its body later on
 * another thread.
 */
package com.prinerex.history.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HistoryBookListPresenter$AjcClosure3 extends AroundClosure {
    public HistoryBookListPresenter$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are the presenter, the boxed position, the book id and the join point, in the
        // caller's array order.
        HistoryBookListPresenter.deleteBookHistory_aroundBody2((HistoryBookListPresenter) state[0], Conversions.intValue(state[1]), (String)state[2], (JoinPoint)state[3]);
        return null;
    }
}

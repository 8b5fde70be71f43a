/*
 * Holds the presenter and join point of one local-book request so that ThreadAspect can run its
 * body later on a work thread.
 */
package com.prinerex.history.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocalBookListPresenter$AjcClosure1 extends AroundClosure {
    public LocalBookListPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 is the presenter and slot 1 the join point, matching the caller's array.
        LocalBookListPresenter.requestLocalBookList_aroundBody0((LocalBookListPresenter) state[0], (JoinPoint)state[1]);
        return null;
    }
}

/*
 * Holds the presenter and join point of one draft-list request so that ThreadAspect can run its
 * body later on a work thread.
 */
package com.prinerex.history.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocalBookDraftsListPresenter$AjcClosure1 extends AroundClosure {
    public LocalBookDraftsListPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 is the presenter and slot 1 the join point, in the caller's array order.
        LocalBookDraftsListPresenter.requestLocalBookDraftsList_aroundBody0((LocalBookDraftsListPresenter) state[0], (JoinPoint)state[1]);
        return null;
    }
}

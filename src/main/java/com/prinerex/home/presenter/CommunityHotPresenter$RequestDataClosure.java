/*
 * Packs a deferred call to CommunityHotPresenter.requestDataBody for ThreadAspect. run unboxes
 * state[1] back into the isLoadingMore flag and passes it with the presenter in state[0] and the
 * join point in state[2].
 */
package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CommunityHotPresenter$RequestDataClosure extends AroundClosure {
    public CommunityHotPresenter$RequestDataClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunityHotPresenter.requestDataBody((CommunityHotPresenter)state[0], Conversions.booleanValue(state[1]), (JoinPoint)state[2]);
        return null;
    }
}

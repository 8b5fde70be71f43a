/*
 * Packs a deferred call to CommunityHotPresenter.requestBannerDataBody for ThreadAspect. state[0]
 * is the presenter and state[1] the join point, and run returns null.
 */
package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityHotPresenter$RequestBannerDataClosure extends AroundClosure {
    public CommunityHotPresenter$RequestBannerDataClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunityHotPresenter.requestBannerDataBody((CommunityHotPresenter)state[0], (JoinPoint)state[1]);
        return null;
    }
}

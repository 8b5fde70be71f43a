/*
 * Packs a deferred call to CommunityHotPresenter.requestLinkInfoBody for ThreadAspect. run ignores
 * its arguments, casts state[0] to the presenter and state[1] to the join point, and returns null.
 */
package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityHotPresenter$RequestLinkInfoClosure extends AroundClosure {
    public CommunityHotPresenter$RequestLinkInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunityHotPresenter.requestLinkInfoBody((CommunityHotPresenter)state[0], (JoinPoint)state[1]);
        return null;
    }
}

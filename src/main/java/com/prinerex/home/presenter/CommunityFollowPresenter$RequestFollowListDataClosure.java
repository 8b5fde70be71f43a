/*
 * Packs a deferred call to CommunityFollowPresenter.requestFollowListDataBody for ThreadAspect to
 * invoke. The state array holds the presenter, the boxed isLoadingMore flag and the join point, in
 * that order.
 */
package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CommunityFollowPresenter$RequestFollowListDataClosure extends AroundClosure {
    public CommunityFollowPresenter$RequestFollowListDataClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The arguments passed to run are ignored. Everything comes from the state captured when
        // the closure was built, and the flag is unboxed back to a boolean.
        CommunityFollowPresenter.requestFollowListDataBody((CommunityFollowPresenter)state[0], Conversions.booleanValue(state[1]), (JoinPoint)state[2]);
        return null;
    }
}

/*
 * Carries one deferred requestFollowInfo call for the ThreadAspect advice: the state holds the
 * presenter, targetUserId, type, the boxed loadMore flag and the join point, and run passes them
 * to requestFollowInfo_aroundBody0.
 */
package com.prinerex.user.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AchievementFollowPresenter$AjcClosure1 extends AroundClosure {
    public AchievementFollowPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AchievementFollowPresenter.requestFollowInfo_aroundBody0((AchievementFollowPresenter) state[0], (String) state[1], (String) state[2], Conversions.booleanValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

/*
 * Carries one deferred requestAchievementCopyData call for the ThreadAspect advice: the state
 * holds the presenter, the boxed loadMore flag, the userId and the join point, and run hands them
 * to requestAchievementCopyData_aroundBody0.
 */
package com.prinerex.user.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AchievementCopyPresenter$AjcClosure1 extends AroundClosure {
    public AchievementCopyPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AchievementCopyPresenter.requestAchievementCopyData_aroundBody0((AchievementCopyPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

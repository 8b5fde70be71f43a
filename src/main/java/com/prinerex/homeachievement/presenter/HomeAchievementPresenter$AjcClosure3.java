/*
 * Replays an intercepted HomeAchievementPresenter.getAllEmblems call: run unboxes the flag in
 * state[1] and calls getAllEmblems_aroundBody2 with the presenter and JoinPoint, ignoring args.
 */
package com.prinerex.homeachievement.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeAchievementPresenter$AjcClosure3 extends AroundClosure {
    public HomeAchievementPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeAchievementPresenter.getAllEmblems_aroundBody2((HomeAchievementPresenter) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Replays an intercepted HomeAchievementFragment.showAchievement call: run casts state back to
 * {fragment, ModelEmblemsAchieve, boxed boolean, JoinPoint} and calls showAchievement_aroundBody2;
 * the boolean here is the third element, not the second.
 */
package com.prinerex.homeachievement.fragment;

import com.prinerex.common.http.model.resp.ModelEmblemsAchieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeAchievementFragment$AjcClosure3 extends AroundClosure {
    public HomeAchievementFragment$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeAchievementFragment.showAchievement_aroundBody2((HomeAchievementFragment) state[0], (ModelEmblemsAchieve) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

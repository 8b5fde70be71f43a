/*
 * Replays an intercepted noSupportEmblem call: run takes the fragment and JoinPoint from state and
 * calls noSupportEmblem_aroundBody4, returning null.
 */
package com.prinerex.homeachievement.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeAchievementFragment$AjcClosure5 extends AroundClosure {
    public HomeAchievementFragment$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeAchievementFragment.noSupportEmblem_aroundBody4((HomeAchievementFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

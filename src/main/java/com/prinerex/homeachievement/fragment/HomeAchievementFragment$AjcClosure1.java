/*
 * Replays an intercepted HomeAchievementFragment.addEmblemsTypes call: run unpacks {fragment,
 * boxed boolean, ModelEmblemsAll, JoinPoint} from state and passes them to
 * addEmblemsTypes_aroundBody0, ignoring its own args and returning null.
 */
package com.prinerex.homeachievement.fragment;

import com.prinerex.common.http.model.resp.ModelEmblemsAll;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeAchievementFragment$AjcClosure1 extends AroundClosure {
    public HomeAchievementFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeAchievementFragment.addEmblemsTypes_aroundBody0((HomeAchievementFragment) state[0], Conversions.booleanValue(state[1]), (ModelEmblemsAll) state[2], (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Carries one deferred requestFollowUser call for the ThreadAspect advice: the state holds the
 * presenter, the FriendsModel row and the join point, and run passes them to
 * requestFollowUser_aroundBody2.
 */
package com.prinerex.user.presenter;

import com.prinerex.common.http.model.resp.ModelSearchUserList.FriendsModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AchievementFollowPresenter$AjcClosure3 extends AroundClosure {
    public AchievementFollowPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AchievementFollowPresenter.requestFollowUser_aroundBody2((AchievementFollowPresenter) state[0], (FriendsModel) state[1], (JoinPoint) state[2]);
        return null;
    }
}

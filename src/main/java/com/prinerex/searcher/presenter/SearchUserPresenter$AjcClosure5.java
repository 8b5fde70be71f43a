/*
 * Lets the thread aspect's around advice run requestFollowUser_aroundBody4. The state array holds
 * the presenter, the FriendsModel being followed or unfollowed, and the join point.
 */
package com.prinerex.searcher.presenter;

import com.prinerex.common.http.model.resp.ModelSearchUserList.FriendsModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchUserPresenter$AjcClosure5 extends AroundClosure {
    public SearchUserPresenter$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchUserPresenter.requestFollowUser_aroundBody4((SearchUserPresenter) state[0], (FriendsModel) state[1], (JoinPoint) state[2]);
        return null;
    }
}

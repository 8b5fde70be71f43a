/*
 * Lets the thread aspect's around advice run requestSearchUser_aroundBody2. The state array holds
 * the presenter, the keyword, boxed loadMore at index 2, and the join point.
 */
package com.prinerex.searcher.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchUserPresenter$AjcClosure3 extends AroundClosure {
    public SearchUserPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchUserPresenter.requestSearchUser_aroundBody2((SearchUserPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

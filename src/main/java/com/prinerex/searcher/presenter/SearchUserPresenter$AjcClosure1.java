/*
 * Lets the thread aspect's around advice run requestRecommendData_aroundBody0 of
 * SearchUserPresenter. The state array holds the presenter, boxed loadMore at index 1, boxed
 * showLoading at index 2, and the join point.
 */
package com.prinerex.searcher.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchUserPresenter$AjcClosure1 extends AroundClosure {
    public SearchUserPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchUserPresenter.requestRecommendData_aroundBody0((SearchUserPresenter) state[0], Conversions.booleanValue(state[1]), Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

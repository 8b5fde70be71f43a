/*
 * Built by SearchBookSetPresenter.requestSearchData from this, the keyword, the boxed loadMore and
 * the join point. run unboxes loadMore and calls requestSearchData_aroundBody0.
 */
package com.prinerex.searcher.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchBookSetPresenter$AjcClosure1 extends AroundClosure {
    public SearchBookSetPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchBookSetPresenter.requestSearchData_aroundBody0((SearchBookSetPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

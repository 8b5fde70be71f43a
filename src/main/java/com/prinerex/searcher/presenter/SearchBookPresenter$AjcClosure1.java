/*
 * Built by SearchBookPresenter.requestSearchData from this, the keyword, the boxed loadMore and
 * the join point. run passes them to requestSearchData_aroundBody0, which runs the private search
 * body.
 */
package com.prinerex.searcher.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchBookPresenter$AjcClosure1 extends AroundClosure {
    public SearchBookPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchBookPresenter.requestSearchData_aroundBody0((SearchBookPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

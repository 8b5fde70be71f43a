/*
 * Replays an intercepted getFavourList call with the state built by that presenter's
 * getFavourList: the presenter, the boxed isRefresh, the momentId and the JoinPoint.
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailFavourListFragmentPresenter$AjcClosure1 extends AroundClosure {
    public MomentDetailFavourListFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailFavourListFragmentPresenter.getFavourList_aroundBody0((MomentDetailFavourListFragmentPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

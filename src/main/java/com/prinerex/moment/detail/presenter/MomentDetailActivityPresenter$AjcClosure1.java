/*
 * Replays an intercepted doFavourMoment call: run unpacks {presenter, String, boxed boolean,
 * JoinPoint} from state and calls doFavourMoment_aroundBody0, returning null.
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailActivityPresenter$AjcClosure1 extends AroundClosure {
    public MomentDetailActivityPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivityPresenter.doFavourMoment_aroundBody0((MomentDetailActivityPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

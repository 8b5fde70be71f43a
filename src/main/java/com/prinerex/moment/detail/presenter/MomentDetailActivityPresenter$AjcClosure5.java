/*
 * Replays an intercepted reportMoment call: run casts state to {presenter, String, JoinPoint} and
 * calls reportMoment_aroundBody4.
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentDetailActivityPresenter$AjcClosure5 extends AroundClosure {
    public MomentDetailActivityPresenter$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivityPresenter.reportMoment_aroundBody4((MomentDetailActivityPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

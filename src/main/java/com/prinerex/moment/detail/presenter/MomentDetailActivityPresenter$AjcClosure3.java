/*
 * Replays an intercepted deleteMoment call: run casts state to {presenter, String, JoinPoint} and
 * calls deleteMoment_aroundBody2.
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentDetailActivityPresenter$AjcClosure3 extends AroundClosure {
    public MomentDetailActivityPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivityPresenter.deleteMoment_aroundBody2((MomentDetailActivityPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

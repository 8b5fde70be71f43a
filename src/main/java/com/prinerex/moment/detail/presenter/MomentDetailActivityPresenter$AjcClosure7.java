/*
 * Replays an intercepted commentMoment call: run passes the three Strings in state[1] to state[3],
 * in that order, to commentMoment_aroundBody6.
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentDetailActivityPresenter$AjcClosure7 extends AroundClosure {
    public MomentDetailActivityPresenter$AjcClosure7(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivityPresenter.commentMoment_aroundBody6((MomentDetailActivityPresenter) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}

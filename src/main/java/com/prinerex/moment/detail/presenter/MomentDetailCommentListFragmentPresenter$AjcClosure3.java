/*
 * Replays an intercepted updateListState call: run unboxes the flag in state[1] and calls
 * updateListState_aroundBody2 with the presenter and JoinPoint.
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailCommentListFragmentPresenter$AjcClosure3 extends AroundClosure {
    public MomentDetailCommentListFragmentPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailCommentListFragmentPresenter.updateListState_aroundBody2((MomentDetailCommentListFragmentPresenter) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

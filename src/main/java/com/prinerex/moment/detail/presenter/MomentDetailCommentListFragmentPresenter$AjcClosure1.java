/*
 * Replays an intercepted getCommentList call: run unboxes the flag in state[1], casts the String
 * in state[2] and calls getCommentList_aroundBody0, ignoring args.
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailCommentListFragmentPresenter$AjcClosure1 extends AroundClosure {
    public MomentDetailCommentListFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailCommentListFragmentPresenter.getCommentList_aroundBody0((MomentDetailCommentListFragmentPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

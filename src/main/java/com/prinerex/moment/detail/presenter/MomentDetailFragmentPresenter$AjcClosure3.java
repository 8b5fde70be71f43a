/*
 * Wraps MomentDetailFragmentPresenter's requestFollowUser body as an AroundClosure, so
 * ThreadAspect can invoke it later.
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailFragmentPresenter$AjcClosure3 extends AroundClosure {
    public MomentDetailFragmentPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is {presenter, userId, boxed isFollow, JoinPoint}; Conversions.booleanValue
        // unboxes the flag, and run returns null because the body is void.
        MomentDetailFragmentPresenter.requestFollowUser_aroundBody2((MomentDetailFragmentPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

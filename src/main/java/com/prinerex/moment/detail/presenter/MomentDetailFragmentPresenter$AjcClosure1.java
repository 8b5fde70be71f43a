/*
 * Wraps MomentDetailFragmentPresenter's getMomentDetail body as an AroundClosure, so ThreadAspect
 * can run it when it invokes run().
 */
package com.prinerex.moment.detail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentDetailFragmentPresenter$AjcClosure1 extends AroundClosure {
    public MomentDetailFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is {presenter, momentId, JoinPoint}, in the order getMomentDetail packs it;
        // args is ignored.
        MomentDetailFragmentPresenter.getMomentDetail_aroundBody0((MomentDetailFragmentPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

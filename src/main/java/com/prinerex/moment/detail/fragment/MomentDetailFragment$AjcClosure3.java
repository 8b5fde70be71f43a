/*
 * Replays an intercepted refreshFavourUI call: run unboxes the flag in state[1] and calls
 * refreshFavourUI_aroundBody2 with the fragment and JoinPoint.
 */
package com.prinerex.moment.detail.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailFragment$AjcClosure3 extends AroundClosure {
    public MomentDetailFragment$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailFragment.refreshFavourUI_aroundBody2((MomentDetailFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

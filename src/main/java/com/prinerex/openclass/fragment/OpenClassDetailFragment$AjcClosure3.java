/*
 * Closure for OpenClassDetailFragment.requestShareEvent: run takes the fragment and the join point
 * from state, calls requestShareEvent_aroundBody2 and returns null.
 */
package com.prinerex.openclass.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassDetailFragment$AjcClosure3 extends AroundClosure {
    public OpenClassDetailFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        OpenClassDetailFragment.requestShareEvent_aroundBody2((OpenClassDetailFragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}

/*
 * Holds an OpenClassPayFragment, so a later run() can call its static jumpToPaySuccess body.
 */
package com.prinerex.openclass.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassPayFragment$AjcClosure3 extends AroundClosure {
    public OpenClassPayFragment$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the fragment and state[1] the JoinPoint; args is unused.
        OpenClassPayFragment.jumpToPaySuccess_aroundBody2((OpenClassPayFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

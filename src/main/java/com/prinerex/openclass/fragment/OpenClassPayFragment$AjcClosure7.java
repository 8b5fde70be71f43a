/*
 * Holds an OpenClassPayFragment and a String, so a later run() can call the static askPayResult
 * body.
 */
package com.prinerex.openclass.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassPayFragment$AjcClosure7 extends AroundClosure {
    public OpenClassPayFragment$AjcClosure7(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is {fragment, String, JoinPoint}; args is ignored.
        OpenClassPayFragment.askPayResult_aroundBody6((OpenClassPayFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

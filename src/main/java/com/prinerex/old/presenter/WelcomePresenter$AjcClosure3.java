/*
 * Holds a WelcomePresenter and five Strings, so a later run() can call the static
 * requestThirdLogin body.
 */
package com.prinerex.old.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WelcomePresenter$AjcClosure3 extends AroundClosure {
    public WelcomePresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] through state[5] are passed as the five String arguments in index order, and
        // state[6] is the JoinPoint.
        WelcomePresenter.requestThirdLogin_aroundBody2((WelcomePresenter) state[0], (String) state[1], (String) state[2], (String) state[3], (String) state[4], (String) state[5], (JoinPoint) state[6]);
        return null;
    }
}

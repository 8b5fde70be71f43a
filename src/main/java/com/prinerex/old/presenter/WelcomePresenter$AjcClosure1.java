/*
 * Holds a WelcomePresenter and two Strings, so a later run() can call the static
 * requestOneKeyLogin body.
 */
package com.prinerex.old.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WelcomePresenter$AjcClosure1 extends AroundClosure {
    public WelcomePresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is {presenter, String, String, JoinPoint}, and the two Strings are passed on
        // in that order.
        WelcomePresenter.requestOneKeyLogin_aroundBody0((WelcomePresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Closure that ThreadAspect's advice receives for RegisterSetPasswordPresenter.requestRegister.
 * The state holds the presenter, two strings and the join point, and run calls
 * requestRegister_aroundBody0 with them in that order, answering null.
 */
package com.prinerex.account.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterSetPasswordPresenter$AjcClosure1 extends AroundClosure {
    public RegisterSetPasswordPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RegisterSetPasswordPresenter.requestRegister_aroundBody0((RegisterSetPasswordPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

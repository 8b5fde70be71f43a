/*
 * An AspectJ around closure for LoginByPwdPresenter.requestLogin. run casts the presenter,
 * account, pwd and join point from state, calls requestLogin_aroundBody0 and returns null.
 */
package com.prinerex.account.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginByPwdPresenter$AjcClosure1 extends AroundClosure {
    public LoginByPwdPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginByPwdPresenter.requestLogin_aroundBody0((LoginByPwdPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

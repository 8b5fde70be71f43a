/*
 * Closure that ThreadAspect's advice receives for
 * LoginByVerifyCodePresenter.requestLoginByVerifyCode. Its state holds the presenter, phone, code
 * and join point, and run unpacks them in that order to call requestLoginByVerifyCode_aroundBody0,
 * then answers null.
 */
package com.prinerex.account.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginByVerifyCodePresenter$AjcClosure1 extends AroundClosure {
    public LoginByVerifyCodePresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginByVerifyCodePresenter.requestLoginByVerifyCode_aroundBody0((LoginByVerifyCodePresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

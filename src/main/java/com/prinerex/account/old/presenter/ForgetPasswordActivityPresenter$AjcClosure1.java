/*
 * An AspectJ around closure for ForgetPasswordActivityPresenter.checkVerifyCode. run casts the
 * presenter, two strings and join point from state, calls checkVerifyCode_aroundBody0 and returns
 * null.
 */
package com.prinerex.account.old.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ForgetPasswordActivityPresenter$AjcClosure1 extends AroundClosure {
    public ForgetPasswordActivityPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ForgetPasswordActivityPresenter.checkVerifyCode_aroundBody0((ForgetPasswordActivityPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

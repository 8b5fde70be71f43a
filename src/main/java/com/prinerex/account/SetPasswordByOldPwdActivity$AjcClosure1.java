/*
 * An AspectJ around closure for SetPasswordByOldPwdActivity. run ignores its args, takes the
 * activity and join point from state, calls pwdUpdateSuccess_aroundBody0 and returns null.
 */
package com.prinerex.account;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetPasswordByOldPwdActivity$AjcClosure1 extends AroundClosure {
    public SetPasswordByOldPwdActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SetPasswordByOldPwdActivity.pwdUpdateSuccess_aroundBody0((SetPasswordByOldPwdActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

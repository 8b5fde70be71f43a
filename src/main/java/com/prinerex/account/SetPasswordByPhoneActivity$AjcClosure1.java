/*
 * An AspectJ around closure for SetPasswordByPhoneActivity. run ignores its args, takes the
 * activity and join point from state, calls pwdUpdateSuccess_aroundBody0 and returns null.
 */
package com.prinerex.account;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetPasswordByPhoneActivity$AjcClosure1 extends AroundClosure {
    public SetPasswordByPhoneActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SetPasswordByPhoneActivity.pwdUpdateSuccess_aroundBody0((SetPasswordByPhoneActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

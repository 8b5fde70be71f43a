/*
 * Closure that ThreadAspect's advice receives for
 * SetPasswordByOldPwdActivityPresenter.requestRegister. The state holds the presenter, three
 * strings and the join point, and run passes them in that order to requestRegister_aroundBody0,
 * answering null.
 */
package com.prinerex.account.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetPasswordByOldPwdActivityPresenter$AjcClosure1 extends AroundClosure {
    public SetPasswordByOldPwdActivityPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SetPasswordByOldPwdActivityPresenter.requestRegister_aroundBody0((SetPasswordByOldPwdActivityPresenter) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}

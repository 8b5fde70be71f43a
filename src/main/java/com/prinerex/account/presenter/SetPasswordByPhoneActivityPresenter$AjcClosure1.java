/*
 * Closure that ThreadAspect's advice receives for SetPasswordByPhoneActivityPresenter.chanagePwd.
 * The state holds the presenter, three strings and the join point, and run passes them in that
 * order to chanagePwd_aroundBody0, answering null.
 */
package com.prinerex.account.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetPasswordByPhoneActivityPresenter$AjcClosure1 extends AroundClosure {
    public SetPasswordByPhoneActivityPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SetPasswordByPhoneActivityPresenter.chanagePwd_aroundBody0((SetPasswordByPhoneActivityPresenter) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}

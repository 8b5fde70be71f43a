/*
 * An AspectJ around closure for ActivitySettingsBindPresenter.checkVerifyCode. run replays it from
 * state, and the two strings are the phone number and code, per the activity's call.
 */
package com.prinerex.account.old.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivitySettingsBindPresenter$AjcClosure1 extends AroundClosure {
    public ActivitySettingsBindPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActivitySettingsBindPresenter.checkVerifyCode_aroundBody0((ActivitySettingsBindPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

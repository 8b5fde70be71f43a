/*
 * An AspectJ around closure for ActivitySettingsChangeBindPresenter.checkVerifyCode. run replays
 * it from state, and the two strings are the new phone number and code, per the activity's call.
 */
package com.prinerex.account.old.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivitySettingsChangeBindPresenter$AjcClosure1 extends AroundClosure {
    public ActivitySettingsChangeBindPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActivitySettingsChangeBindPresenter.checkVerifyCode_aroundBody0((ActivitySettingsChangeBindPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

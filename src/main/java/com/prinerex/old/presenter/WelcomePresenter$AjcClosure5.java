/*
 * Holds a WelcomePresenter, a String and a boxed boolean, so a later run() can call the static
 * onLoginSuccess body.
 */
package com.prinerex.old.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WelcomePresenter$AjcClosure5 extends AroundClosure {
    public WelcomePresenter$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.booleanValue unboxes state[2]; the String and the presenter are cast from
        // state[1] and state[0].
        WelcomePresenter.onLoginSuccess_aroundBody4((WelcomePresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Holds a WelcomeActivity and a boxed long, so a later run() can call the static checkPermission
 * body.
 */
package com.prinerex.old;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WelcomeActivity$AjcClosure5 extends AroundClosure {
    public WelcomeActivity$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.longValue turns the boxed state[1] back into a primitive long; null is
        // returned because the body is void.
        WelcomeActivity.checkPermission_aroundBody4((WelcomeActivity) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

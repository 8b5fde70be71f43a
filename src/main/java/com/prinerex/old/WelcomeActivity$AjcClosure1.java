/*
 * Holds a WelcomeActivity, so a later run() can call its static showLoginView body.
 */
package com.prinerex.old;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WelcomeActivity$AjcClosure1 extends AroundClosure {
    public WelcomeActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the activity and state[1] the JoinPoint; args is unused.
        WelcomeActivity.showLoginView_aroundBody0((WelcomeActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

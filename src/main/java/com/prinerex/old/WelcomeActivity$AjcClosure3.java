/*
 * Holds a WelcomeActivity and a ModelUserOneKeyLogin, so a later run() can call the static
 * afterOneKeyLogin body.
 */
package com.prinerex.old;

import com.prinerex.common.http.model.resp.ModelUserOneKeyLogin;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WelcomeActivity$AjcClosure3 extends AroundClosure {
    public WelcomeActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is {activity, login model, JoinPoint}; each slot is cast to its type, so a
        // wrong order fails with ClassCastException.
        WelcomeActivity.afterOneKeyLogin_aroundBody2((WelcomeActivity) state[0], (ModelUserOneKeyLogin) state[1], (JoinPoint) state[2]);
        return null;
    }
}

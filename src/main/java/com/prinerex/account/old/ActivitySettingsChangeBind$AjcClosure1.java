/*
 * An AspectJ around closure for ActivitySettingsChangeBind.verifyCodeSuccess. run ignores its
 * args, casts state[0] and state[1], calls verifyCodeSuccess_aroundBody0 and returns null.
 */
package com.prinerex.account.old;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivitySettingsChangeBind$AjcClosure1 extends AroundClosure {
    public ActivitySettingsChangeBind$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActivitySettingsChangeBind.verifyCodeSuccess_aroundBody0((ActivitySettingsChangeBind) state[0], (JoinPoint) state[1]);
        return null;
    }
}

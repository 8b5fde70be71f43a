/*
 * An AspectJ around closure for ActivitySettingsBind.verifyCodeSuccess. run ignores its args,
 * casts state[0] and state[1], calls verifyCodeSuccess_aroundBody0 and returns null.
 */
package com.prinerex.account.old;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivitySettingsBind$AjcClosure1 extends AroundClosure {
    public ActivitySettingsBind$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActivitySettingsBind.verifyCodeSuccess_aroundBody0((ActivitySettingsBind) state[0], (JoinPoint) state[1]);
        return null;
    }
}

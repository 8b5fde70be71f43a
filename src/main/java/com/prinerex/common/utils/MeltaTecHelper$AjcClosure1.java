/*
 * Wraps a pending call to the notifyErrorOnMain body as an AspectJ around-closure; the body is
 * called on the helper held in state[0].
 */
package com.prinerex.common.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecHelper$AjcClosure1 extends AroundClosure {
    public MeltaTecHelper$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecHelper) state[0]).notifyErrorOnMain_aroundBody0((JoinPoint) state[1]);
        return null;
    }
}

/*
 * Wraps a pending call to the spendOneMeltaTec body as an AspectJ around-closure: state holds the
 * helper, an event listener and the join point, in that order.
 */
package com.prinerex.common.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecHelper$AjcClosure7 extends AroundClosure {
    public MeltaTecHelper$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecHelper) state[0]).spendOneMeltaTec_aroundBody6((MeltaTecHelper.MeltaTecEventListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}

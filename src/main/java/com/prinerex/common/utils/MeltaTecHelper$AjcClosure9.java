/*
 * Wraps a pending call to the addToFiveMeltaTec body as an AspectJ around-closure: state holds the
 * helper, a refresh listener and the join point, in that order.
 */
package com.prinerex.common.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecHelper$AjcClosure9 extends AroundClosure {
    public MeltaTecHelper$AjcClosure9(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecHelper) state[0]).addToFiveMeltaTec_aroundBody8((MeltaTecHelper.MeltaTecRefreshListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}

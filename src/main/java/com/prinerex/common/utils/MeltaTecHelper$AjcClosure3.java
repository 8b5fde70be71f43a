/*
 * Wraps a pending call to the refreshMeltaTecInfo body as an AspectJ around-closure: state holds
 * the helper, a refresh listener and the join point, in that order.
 */
package com.prinerex.common.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecHelper$AjcClosure3 extends AroundClosure {
    public MeltaTecHelper$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecHelper) state[0]).refreshMeltaTecInfo_aroundBody2((MeltaTecHelper.MeltaTecRefreshListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Wraps a pending call to the addOneFreeMeltaTec body as an AspectJ around-closure: state holds
 * the helper, a refresh listener and the join point, in that order.
 */
package com.prinerex.common.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecHelper$AjcClosure13 extends AroundClosure {
    public MeltaTecHelper$AjcClosure13(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecHelper) state[0]).addOneFreeMeltaTec_aroundBody12((MeltaTecHelper.MeltaTecRefreshListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}

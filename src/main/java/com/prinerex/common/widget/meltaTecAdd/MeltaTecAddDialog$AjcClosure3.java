/*
 * Wraps a pending call to the onSpendCoinResult body as an AspectJ around-closure: state holds the
 * dialog, a Boolean, an Integer, a Long, an Integer and the join point.
 */
package com.prinerex.common.widget.meltaTecAdd;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecAddDialog$AjcClosure3 extends AroundClosure {
    public MeltaTecAddDialog$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecAddDialog) state[0]).onSpendCoinResult_aroundBody2((Boolean) state[1], (Integer) state[2], (Long) state[3], (Integer) state[4], (JoinPoint) state[5]);
        return null;
    }
}

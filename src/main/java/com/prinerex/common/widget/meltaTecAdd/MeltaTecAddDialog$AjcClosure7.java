/*
 * Wraps a pending call to the spendCoinRequest body as an AspectJ around-closure: state holds the
 * dialog, an Integer, a Long, an Integer and the join point, in that order.
 */
package com.prinerex.common.widget.meltaTecAdd;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecAddDialog$AjcClosure7 extends AroundClosure {
    public MeltaTecAddDialog$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecAddDialog) state[0]).spendCoinRequest_aroundBody6((Integer) state[1], (Long) state[2], (Integer) state[3], (JoinPoint) state[4]);
        return null;
    }
}

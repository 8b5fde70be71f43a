/*
 * Wraps a pending call to the spendCoin body as an AspectJ around-closure: state holds the dialog
 * and the join point only.
 */
package com.prinerex.common.widget.meltaTecAdd;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecAddDialog$AjcClosure5 extends AroundClosure {
    public MeltaTecAddDialog$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecAddDialog) state[0]).spendCoin_aroundBody4((JoinPoint) state[1]);
        return null;
    }
}

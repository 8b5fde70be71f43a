/*
 * Wraps a pending call to the onCheckMeltaTecFinished body as an AspectJ around-closure: state
 * holds the dialog, a callback, a Boolean and the join point, in that order.
 */
package com.prinerex.common.widget.meltaTecAdd;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeltaTecAddDialog$AjcClosure1 extends AroundClosure {
    public MeltaTecAddDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MeltaTecAddDialog) state[0]).onCheckMeltaTecFinished_aroundBody0((MeltaTecAddDialog.OnCheckMeltaTecOnLineFinshed) state[1], (Boolean) state[2], (JoinPoint) state[3]);
        return null;
    }
}

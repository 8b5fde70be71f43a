/*
 * Around-advice closure: takes the CustomerServiceDialog and the join point from state by position
 * and calls saveQr_aroundBody0, returning null.
 */
package com.prinerex.openvideo.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomerServiceDialog$AjcClosure1 extends AroundClosure {
    public CustomerServiceDialog$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CustomerServiceDialog.saveQr_aroundBody0((CustomerServiceDialog) state[0], (JoinPoint) state[1]);
        return null;
    }
}

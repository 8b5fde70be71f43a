/*
 * Around-advice closure: takes the CustomerServiceDialog, the file path String and the join point
 * from state by position and calls savePic_aroundBody2, returning null.
 */
package com.prinerex.openvideo.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomerServiceDialog$AjcClosure3 extends AroundClosure {
    public CustomerServiceDialog$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CustomerServiceDialog.savePic_aroundBody2((CustomerServiceDialog) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

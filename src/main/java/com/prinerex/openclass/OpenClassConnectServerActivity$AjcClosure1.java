/*
 * Holds an OpenClassConnectServerActivity, so a later run() can call its static saveQr body.
 */
package com.prinerex.openclass;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassConnectServerActivity$AjcClosure1 extends AroundClosure {
    public OpenClassConnectServerActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the activity and state[1] the JoinPoint; args is ignored, and null is
        // returned.
        OpenClassConnectServerActivity.saveQr_aroundBody0((OpenClassConnectServerActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Holds an OpenClassConnectServerActivity and a String, so a later run() can call the static
 * savePic body.
 */
package com.prinerex.openclass;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassConnectServerActivity$AjcClosure3 extends AroundClosure {
    public OpenClassConnectServerActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is {activity, String, JoinPoint}; each slot is cast to the type the body
        // expects.
        OpenClassConnectServerActivity.savePic_aroundBody2((OpenClassConnectServerActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

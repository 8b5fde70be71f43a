/*
 * Around-advice closure: takes the OpenVideoDetailWebViewActivity instance, a String and the join
 * point from state by position and calls saveQr_aroundBody4.
 */
package com.prinerex.openvideo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewActivity$AjcClosure5 extends AroundClosure {
    public OpenVideoDetailWebViewActivity$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewActivity.saveQr_aroundBody4((OpenVideoDetailWebViewActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

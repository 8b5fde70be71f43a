/*
 * Around-advice closure: takes the OpenVideoDetailWebViewActivity instance, four Strings at
 * indices 1 to 4 and the join point from state and calls share_aroundBody2, returning null.
 */
package com.prinerex.openvideo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewActivity$AjcClosure3 extends AroundClosure {
    public OpenVideoDetailWebViewActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewActivity.share_aroundBody2((OpenVideoDetailWebViewActivity) state[0], (String) state[1], (String) state[2], (String) state[3], (String) state[4], (JoinPoint) state[5]);
        return null;
    }
}

/*
 * Around-advice closure: takes the OpenVideoDetailWebViewActivity instance and the join point from
 * state by position and calls requestShare_aroundBody0, returning null.
 */
package com.prinerex.openvideo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewActivity$AjcClosure1 extends AroundClosure {
    public OpenVideoDetailWebViewActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewActivity.requestShare_aroundBody0((OpenVideoDetailWebViewActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Around-advice closure: takes the OpenVideoDetailWebViewActivity instance, two Strings and the
 * join point from state by position and calls onPayFinished_aroundBody14, returning null.
 */
package com.prinerex.openvideo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewActivity$AjcClosure15 extends AroundClosure {
    public OpenVideoDetailWebViewActivity$AjcClosure15(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewActivity.onPayFinished_aroundBody14((OpenVideoDetailWebViewActivity) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

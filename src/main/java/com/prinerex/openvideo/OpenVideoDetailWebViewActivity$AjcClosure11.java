/*
 * Around-advice closure: takes the OpenVideoDetailWebViewActivity instance, a String and the join
 * point from state by position and calls showPayDlg_aroundBody10, returning null.
 */
package com.prinerex.openvideo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewActivity$AjcClosure11 extends AroundClosure {
    public OpenVideoDetailWebViewActivity$AjcClosure11(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewActivity.showPayDlg_aroundBody10((OpenVideoDetailWebViewActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

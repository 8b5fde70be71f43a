/*
 * Around-advice closure: takes the OpenVideoDetailWebViewActivity instance, a
 * ModelOpenClassPayOrder and the join point from state by position and calls
 * jumpToPayH5_aroundBody12, returning null.
 */
package com.prinerex.openvideo;

import com.prinerex.common.http.model.resp.ModelOpenClassPayOrder;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewActivity$AjcClosure13 extends AroundClosure {
    public OpenVideoDetailWebViewActivity$AjcClosure13(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewActivity.jumpToPayH5_aroundBody12((OpenVideoDetailWebViewActivity) state[0], (ModelOpenClassPayOrder) state[1], (JoinPoint) state[2]);
        return null;
    }
}

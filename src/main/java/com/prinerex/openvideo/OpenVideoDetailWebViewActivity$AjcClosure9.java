/*
 * Around-advice closure: takes the OpenVideoDetailWebViewActivity instance, a ModelOpenVideoDetail
 * and the join point from state by position and calls updateView_aroundBody8, returning null.
 */
package com.prinerex.openvideo;

import com.prinerex.common.http.model.resp.ModelOpenVideoDetail;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewActivity$AjcClosure9 extends AroundClosure {
    public OpenVideoDetailWebViewActivity$AjcClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewActivity.updateView_aroundBody8((OpenVideoDetailWebViewActivity) state[0], (ModelOpenVideoDetail) state[1], (JoinPoint) state[2]);
        return null;
    }
}

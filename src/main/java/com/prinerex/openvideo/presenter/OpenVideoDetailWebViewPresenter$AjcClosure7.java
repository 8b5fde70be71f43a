/*
 * Lets the thread aspect's around advice run checkPayOrder_aroundBody6. The state array holds the
 * presenter, a String and a boxed Boolean at index 2, which Conversions.booleanValue unboxes, then
 * the join point; run returns null.
 */
package com.prinerex.openvideo.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenVideoDetailWebViewPresenter$AjcClosure7 extends AroundClosure {
    public OpenVideoDetailWebViewPresenter$AjcClosure7(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewPresenter.checkPayOrder_aroundBody6((OpenVideoDetailWebViewPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

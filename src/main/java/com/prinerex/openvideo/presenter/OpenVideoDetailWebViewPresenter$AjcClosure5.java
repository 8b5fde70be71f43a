/*
 * Lets the thread aspect's around advice run getPayOrder_aroundBody4. The state array holds the
 * presenter at index 0, the four String arguments at indices 1 to 4 and the join point at index 5,
 * in the order the caller packed them.
 */
package com.prinerex.openvideo.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewPresenter$AjcClosure5 extends AroundClosure {
    public OpenVideoDetailWebViewPresenter$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewPresenter.getPayOrder_aroundBody4((OpenVideoDetailWebViewPresenter) state[0], (String) state[1], (String) state[2], (String) state[3], (String) state[4], (JoinPoint) state[5]);
        return null;
    }
}

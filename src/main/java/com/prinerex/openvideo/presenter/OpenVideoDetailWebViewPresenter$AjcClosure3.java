/*
 * Lets the thread aspect's around advice run requestUserInfo_aroundBody2. The state array carries
 * only the presenter and the join point, and run ignores its own arguments and returns null.
 */
package com.prinerex.openvideo.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewPresenter$AjcClosure3 extends AroundClosure {
    public OpenVideoDetailWebViewPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewPresenter.requestUserInfo_aroundBody2((OpenVideoDetailWebViewPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

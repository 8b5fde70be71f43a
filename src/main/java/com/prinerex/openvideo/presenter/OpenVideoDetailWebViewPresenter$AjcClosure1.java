/*
 * Lets the thread aspect's around advice run requestData_aroundBody0 of
 * OpenVideoDetailWebViewPresenter. The state array carries the presenter, its String argument and
 * the join point, and run ignores its own arguments and returns null.
 */
package com.prinerex.openvideo.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVideoDetailWebViewPresenter$AjcClosure1 extends AroundClosure {
    public OpenVideoDetailWebViewPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenVideoDetailWebViewPresenter.requestData_aroundBody0((OpenVideoDetailWebViewPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

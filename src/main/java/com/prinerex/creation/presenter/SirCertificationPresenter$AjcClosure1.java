/*
 * Bridges readAgreeText to its body. The presenter builds this closure with itself and the join
 * point, and the work-thread advice calls run, which reads the asset.
 */
package com.prinerex.creation.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationPresenter$AjcClosure1 extends AroundClosure {
    public SirCertificationPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationPresenter.readAgreeText_aroundBody0((SirCertificationPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Built by requestSirInfo with the presenter and the join point. When ThreadAspect invokes run,
 * the body fetches the saved form and updates the fragment on success.
 */
package com.prinerex.creation.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationPresenter$AjcClosure3 extends AroundClosure {
    public SirCertificationPresenter$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationPresenter.requestSirInfo_aroundBody2((SirCertificationPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

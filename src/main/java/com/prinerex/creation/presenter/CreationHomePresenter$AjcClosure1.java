/*
 * Lets ThreadAspect run the certification request later. Run takes the presenter and the join
 * point from the state array and calls requestSirCertificationInfo's body with them.
 */
package com.prinerex.creation.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreationHomePresenter$AjcClosure1 extends AroundClosure {
    public CreationHomePresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreationHomePresenter.requestSirCertificationInfo_aroundBody0((CreationHomePresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

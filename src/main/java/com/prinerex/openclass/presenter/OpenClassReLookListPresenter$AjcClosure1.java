/*
 * Around-advice closure: takes the OpenClassReLookListPresenter instance, a boxed boolean at index
 * 1 (unboxed with Conversions.booleanValue), a String at index 2 and the join point from state,
 * then calls requestReLookData_aroundBody0.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenClassReLookListPresenter$AjcClosure1 extends AroundClosure {
    public OpenClassReLookListPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenClassReLookListPresenter.requestReLookData_aroundBody0((OpenClassReLookListPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

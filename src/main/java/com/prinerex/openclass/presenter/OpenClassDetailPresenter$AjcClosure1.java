/*
 * Holds an OpenClassDetailPresenter and a class id, so ThreadAspect can later run the static
 * requestOpenClassDetailData body.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassDetailPresenter$AjcClosure1 extends AroundClosure {
    public OpenClassDetailPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices follow requestOpenClassDetailData's packing, {presenter, classId,
        // JoinPoint}; args is unused, and null is returned.
        OpenClassDetailPresenter.requestOpenClassDetailData_aroundBody0((OpenClassDetailPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

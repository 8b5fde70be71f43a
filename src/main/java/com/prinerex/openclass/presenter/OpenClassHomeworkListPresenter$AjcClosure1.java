/*
 * Around-advice closure for requestHomeworkList: takes the presenter, lessonId, the boxed
 * isLoadingMore flag (unboxed with Conversions.booleanValue) and the join point from state by
 * position, then calls requestHomeworkList_aroundBody0.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenClassHomeworkListPresenter$AjcClosure1 extends AroundClosure {
    public OpenClassHomeworkListPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenClassHomeworkListPresenter.requestHomeworkList_aroundBody0((OpenClassHomeworkListPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Around-advice closure: takes the OpenClassQuestionListFragmentPresenter instance, a String, a
 * boxed boolean unboxed with Conversions.booleanValue, and the join point from state in that
 * order, then calls getQuestions_aroundBody0.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenClassQuestionListFragmentPresenter$AjcClosure1 extends AroundClosure {
    public OpenClassQuestionListFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenClassQuestionListFragmentPresenter.getQuestions_aroundBody0((OpenClassQuestionListFragmentPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

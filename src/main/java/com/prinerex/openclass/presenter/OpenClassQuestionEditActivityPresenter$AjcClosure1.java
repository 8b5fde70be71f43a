/*
 * Around-advice closure: takes the OpenClassQuestionEditActivityPresenter instance, two String
 * arguments and the join point from state by position and calls uploadQuestions_aroundBody0,
 * returning null.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassQuestionEditActivityPresenter$AjcClosure1 extends AroundClosure {
    public OpenClassQuestionEditActivityPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenClassQuestionEditActivityPresenter.uploadQuestions_aroundBody0((OpenClassQuestionEditActivityPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

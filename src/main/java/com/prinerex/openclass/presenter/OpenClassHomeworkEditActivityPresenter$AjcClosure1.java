/*
 * Around-advice closure for uploadHomework: run ignores its own arguments, takes the presenter,
 * classId, lessonId, pics, text and join point from the state array by position, and calls
 * uploadHomework_aroundBody0, returning null.
 */
package com.prinerex.openclass.presenter;

import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassHomeworkEditActivityPresenter$AjcClosure1 extends AroundClosure {
    public OpenClassHomeworkEditActivityPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenClassHomeworkEditActivityPresenter.uploadHomework_aroundBody0((OpenClassHomeworkEditActivityPresenter) state[0], (String) state[1], (String) state[2], (List<String>) state[3], (String) state[4], (JoinPoint) state[5]);
        return null;
    }
}

/*
 * Holds the presenter, course id and join point in that order and, when run, passes them to
 * requestLessonListData_aroundBody0, returning null.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassOperationListPresenter$AjcClosure1 extends AroundClosure {
public OpenClassOperationListPresenter$AjcClosure1(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
OpenClassOperationListPresenter.requestLessonListData_aroundBody0((OpenClassOperationListPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
return null;
}
}

/*
 * Feeds getLessons_aroundBody0 the presenter, course id, lesson id and join point saved in its
 * state, casting each by position, and returns null after the call.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassPaySuccessFragmentPresenter$AjcClosure1 extends AroundClosure {
public OpenClassPaySuccessFragmentPresenter$AjcClosure1(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
OpenClassPaySuccessFragmentPresenter.getLessons_aroundBody0((OpenClassPaySuccessFragmentPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
return null;
}
}

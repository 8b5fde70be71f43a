/*
 * Unpacks the presenter, course id and join point from its saved state and runs
 * getLessons_aroundBody0 with them, returning null because that body is void.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassPayFragmentPresenter$AjcClosure1 extends AroundClosure {
public OpenClassPayFragmentPresenter$AjcClosure1(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
OpenClassPayFragmentPresenter.getLessons_aroundBody0((OpenClassPayFragmentPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
return null;
}
}

/*
 * Runs payLessons_aroundBody2 with the saved presenter, course id, lesson id list and join point,
 * cast from its state array in that order; the result is always null.
 */
package com.prinerex.openclass.presenter;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassPayFragmentPresenter$AjcClosure3 extends AroundClosure {
public OpenClassPayFragmentPresenter$AjcClosure3(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
OpenClassPayFragmentPresenter.payLessons_aroundBody2((OpenClassPayFragmentPresenter) state[0], (String) state[1], (ArrayList) state[2], (JoinPoint) state[3]);
return null;
}
}

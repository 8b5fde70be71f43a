/*
 * Holds the presenter and join point and, when run, passes them to requestMyClassData_aroundBody0,
 * the body behind requestMyClassData, always returning null.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassListMinePresenter$AjcClosure1 extends AroundClosure {
public OpenClassListMinePresenter$AjcClosure1(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
OpenClassListMinePresenter.requestMyClassData_aroundBody0((OpenClassListMinePresenter) state[0], (JoinPoint) state[1]);
return null;
}
}

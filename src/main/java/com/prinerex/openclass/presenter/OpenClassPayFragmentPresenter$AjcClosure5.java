/*
 * Runs checkPayOrder_aroundBody4 from its saved state. The byHand flag is stored boxed, so
 * Conversions.booleanValue turns it back into a primitive before the call, and null is returned
 * afterwards.
 */
package com.prinerex.openclass.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenClassPayFragmentPresenter$AjcClosure5 extends AroundClosure {
public OpenClassPayFragmentPresenter$AjcClosure5(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
OpenClassPayFragmentPresenter.checkPayOrder_aroundBody4((OpenClassPayFragmentPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
return null;
}
}

package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Runs the checkAppUpdate body; state[1] holds the boxed force flag and is unboxed here.
 */
public class HomePresenter$AjcClosure3 extends AroundClosure {
    public HomePresenter$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomePresenter.checkAppUpdate_aroundBody2((HomePresenter) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the executeOldLogic body with the presenter and join point from state; the args parameter
 * is ignored.
 */
public class HomePresenter$AjcClosure5 extends AroundClosure {
    public HomePresenter$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomePresenter.executeOldLogic_aroundBody4((HomePresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

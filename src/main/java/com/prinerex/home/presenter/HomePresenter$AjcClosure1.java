package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the checkHasNews body with the presenter and join point from state; the args parameter is
 * ignored.
 */
public class HomePresenter$AjcClosure1 extends AroundClosure {
    public HomePresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomePresenter.checkHasNews_aroundBody0((HomePresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

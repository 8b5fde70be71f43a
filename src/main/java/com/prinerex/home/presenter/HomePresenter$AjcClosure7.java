package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Runs the onPageSelectedChanged body, unboxing position from state[1] and oldPosition from
 * state[2].
 */
public class HomePresenter$AjcClosure7 extends AroundClosure {
    public HomePresenter$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomePresenter.onPageSelectedChanged_aroundBody6((HomePresenter) state[0], Conversions.intValue(state[1]), Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

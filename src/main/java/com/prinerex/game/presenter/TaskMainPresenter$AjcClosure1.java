/*
 * Holds the presenter and JoinPoint of one getCategoryData call and, when proceeded, runs
 * getCategoryData_aroundBody0; the call has no argument, so state has only two slots.
 */
package com.prinerex.game.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskMainPresenter$AjcClosure1 extends AroundClosure {
    public TaskMainPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TaskMainPresenter.getCategoryData_aroundBody0((TaskMainPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

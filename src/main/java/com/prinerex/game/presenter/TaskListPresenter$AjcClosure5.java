/*
 * Carries the presenter, task id and JoinPoint of one requestExchangeTask call until the advice
 * proceeds, then runs requestExchangeTask_aroundBody4 on them.
 */
package com.prinerex.game.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskListPresenter$AjcClosure5 extends AroundClosure {
    public TaskListPresenter$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TaskListPresenter.requestExchangeTask_aroundBody4((TaskListPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        // The body is void, so proceeding yields null.
        return null;
    }
}

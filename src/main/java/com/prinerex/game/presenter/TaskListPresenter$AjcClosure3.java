/*
 * Holds the presenter, task and JoinPoint of one requestReceiveTaskCoin call and, when the around
 * advice proceeds, runs requestReceiveTaskCoin_aroundBody2 with them.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.http.model.resp.ModelGameTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskListPresenter$AjcClosure3 extends AroundClosure {
    public TaskListPresenter$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts follow the order of the array built in requestReceiveTaskCoin: presenter,
        // task, point.
        TaskListPresenter.requestReceiveTaskCoin_aroundBody2((TaskListPresenter) state[0], (ModelGameTask) state[1], (JoinPoint) state[2]);
        return null;
    }
}

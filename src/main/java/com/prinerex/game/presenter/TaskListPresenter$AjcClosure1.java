/*
 * Defers a TaskListPresenter call for AspectJ: run passes the presenter, a String and the
 * JoinPoint, state slots 0 to 2, to requestTaskList_aroundBody0 and returns null.
 */
package com.prinerex.game.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskListPresenter$AjcClosure1 extends AroundClosure {
    public TaskListPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TaskListPresenter.requestTaskList_aroundBody0((TaskListPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

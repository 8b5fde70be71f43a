/*
 * Adapts the closure interface for updateView: run ignores its argument, unpacks the stored
 * activity, category list and join point from state, calls the static body and returns null.
 */
package com.prinerex.game;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskMainActivity$AjcClosure1 extends AroundClosure {
    public TaskMainActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        com.prinerex.game.TaskMainActivity.updateView_aroundBody0((com.prinerex.game.TaskMainActivity) state[0], (List) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

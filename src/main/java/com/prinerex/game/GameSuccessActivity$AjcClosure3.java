/*
 * Same closure scheme for showReceiveTreasureDialog. state holds the activity, the treasure info
 * and the join point in that order, matching the wrapper's array, and run calls the static dialog
 * body.
 */
package com.prinerex.game;

import com.prinerex.common.http.model.resp.ModelReceiveTreasure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GameSuccessActivity$AjcClosure3 extends AroundClosure {
    public GameSuccessActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GameSuccessActivity.showReceiveTreasureDialog_aroundBody2((GameSuccessActivity) state[0], (ModelReceiveTreasure.TreasureInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

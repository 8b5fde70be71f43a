/*
 * Around closure for GameSuccessPresenter.requestReceiveTreasure; run reads the captured state,
 * unboxes the flag at index 1 with Conversions.booleanValue to match the booleanObject boxing done
 * when the presenter packs it, and calls the static body.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.widget.game.GameData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GameSuccessPresenter$AjcClosure3 extends AroundClosure {
    public GameSuccessPresenter$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GameSuccessPresenter.requestReceiveTreasure_aroundBody2((GameSuccessPresenter) state[0], Conversions.booleanValue(state[1]), (GameData) state[2], (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Around closure for GameSuccessPresenter.uploadGameData; run ignores its argument and passes the
 * captured presenter, game data and join point, at indexes 0 to 2, to the static body.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.widget.game.GameData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GameSuccessPresenter$AjcClosure1 extends AroundClosure {
    public GameSuccessPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GameSuccessPresenter.uploadGameData_aroundBody0((GameSuccessPresenter) state[0], (GameData) state[1], (JoinPoint) state[2]);
        return null;
    }
}

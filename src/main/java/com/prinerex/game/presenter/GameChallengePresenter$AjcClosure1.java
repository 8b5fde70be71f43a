/*
 * Around closure that runs GameChallengePresenter's ranking-request body; run ignores its argument
 * and reads the captured state in the order the presenter packed it: presenter, level id, join
 * point.
 */
package com.prinerex.game.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GameChallengePresenter$AjcClosure1 extends AroundClosure {
    public GameChallengePresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GameChallengePresenter.requestChallengeRankingData_aroundBody0((GameChallengePresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

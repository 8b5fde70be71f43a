/*
 * Around closure for RankingListPresenter.requestRankData; run ignores its argument and passes the
 * captured presenter, level id, select type and join point, at indexes 0 to 3, to the static body.
 */
package com.prinerex.game.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RankingListPresenter$AjcClosure1 extends AroundClosure {
    public RankingListPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RankingListPresenter.requestRankData_aroundBody0((RankingListPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

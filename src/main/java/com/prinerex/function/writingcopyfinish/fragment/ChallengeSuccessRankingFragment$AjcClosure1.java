/*
 * Wraps the body of the ranking fragment's updateView so ThreadAspect can run it later. run
 * unpacks the fragment, the world model, the friend model and the join point from the captured
 * array, in that order, and returns null.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import com.prinerex.common.http.model.resp.ModelBookCopyUserList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChallengeSuccessRankingFragment$AjcClosure1 extends AroundClosure {
    public ChallengeSuccessRankingFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChallengeSuccessRankingFragment.updateView_aroundBody0((ChallengeSuccessRankingFragment) state[0], (ModelBookCopyUserList) state[1], (ModelBookCopyUserList) state[2], (JoinPoint) state[3]);
        return null;
    }
}

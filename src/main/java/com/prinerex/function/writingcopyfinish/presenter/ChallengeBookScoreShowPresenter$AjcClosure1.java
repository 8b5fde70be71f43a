/*
 * Wraps the body of the presenter's uploadCopyPic so ThreadAspect can run it later. run unpacks
 * the presenter, the copy data and the join point from the captured array, in that order, and
 * returns null.
 */
package com.prinerex.function.writingcopyfinish.presenter;

import com.prinerex.function.writing.model.CopyData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChallengeBookScoreShowPresenter$AjcClosure1 extends AroundClosure {
    public ChallengeBookScoreShowPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChallengeBookScoreShowPresenter.uploadCopyPic_aroundBody0((ChallengeBookScoreShowPresenter) state[0], (CopyData) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AspectJ closure for ChallengeBookScoreShowActivity: run passes the activity, a String and the
 * JoinPoint from state slots 0 to 2 to uploadCopyPicError_aroundBody2, ignoring the args it is
 * given.
 */
package com.prinerex.function.writingcopyfinish;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChallengeBookScoreShowActivity$AjcClosure3 extends AroundClosure {
    public ChallengeBookScoreShowActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChallengeBookScoreShowActivity.uploadCopyPicError_aroundBody2((ChallengeBookScoreShowActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

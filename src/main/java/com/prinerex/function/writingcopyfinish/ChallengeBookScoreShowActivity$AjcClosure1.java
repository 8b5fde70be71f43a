/*
 * Defers a ChallengeBookScoreShowActivity call for AspectJ: run passes the activity, five Strings,
 * an int and the JoinPoint, state slots 0 to 7, to onUploadSuccess_aroundBody0.
 */
package com.prinerex.function.writingcopyfinish;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChallengeBookScoreShowActivity$AjcClosure1 extends AroundClosure {
    public ChallengeBookScoreShowActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 6 goes through Conversions.intValue to unbox the int; every other slot is cast
        // directly.
        ChallengeBookScoreShowActivity.onUploadSuccess_aroundBody0((ChallengeBookScoreShowActivity) state[0], (String) state[1], (String) state[2], (String) state[3], (String) state[4], (String) state[5], Conversions.intValue(state[6]), (JoinPoint) state[7]);
        return null;
    }
}

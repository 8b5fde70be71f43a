/*
 * Replays an intercepted onMomentDeletedByhand call by passing the activity and JoinPoint in state
 * to onMomentDeletedByhand_aroundBody4.
 */
package com.prinerex.moment.detail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentDetailActivity$AjcClosure5 extends AroundClosure {
    public MomentDetailActivity$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivity.onMomentDeletedByhand_aroundBody4((MomentDetailActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Replays an intercepted doShare call by passing the activity and JoinPoint in state to
 * doShare_aroundBody6.
 */
package com.prinerex.moment.detail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentDetailActivity$AjcClosure7 extends AroundClosure {
    public MomentDetailActivity$AjcClosure7(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivity.doShare_aroundBody6((MomentDetailActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

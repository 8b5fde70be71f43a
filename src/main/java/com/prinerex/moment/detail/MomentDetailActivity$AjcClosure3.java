/*
 * Replays an intercepted onMomentCommented call: run unpacks {activity, BaseModel, boxed boolean,
 * JoinPoint} from state and calls onMomentCommented_aroundBody2.
 */
package com.prinerex.moment.detail;

import com.prinerex.common.http.model.BaseModel;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailActivity$AjcClosure3 extends AroundClosure {
    public MomentDetailActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivity.onMomentCommented_aroundBody2((MomentDetailActivity) state[0], (BaseModel) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

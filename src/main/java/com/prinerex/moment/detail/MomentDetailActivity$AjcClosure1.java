/*
 * Replays an intercepted MomentDetailActivity.afterDoFavour call: run unpacks {activity,
 * BaseModel, boxed boolean, JoinPoint} and calls afterDoFavour_aroundBody0, returning null.
 */
package com.prinerex.moment.detail;

import com.prinerex.common.http.model.BaseModel;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailActivity$AjcClosure1 extends AroundClosure {
    public MomentDetailActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivity.afterDoFavour_aroundBody0((MomentDetailActivity) state[0], (BaseModel) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Replays an intercepted shareInMainThread call: run casts state back to {activity, Bitmap,
 * JoinPoint} and calls shareInMainThread_aroundBody8.
 */
package com.prinerex.moment.detail;

import android.graphics.Bitmap;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentDetailActivity$AjcClosure9 extends AroundClosure {
    public MomentDetailActivity$AjcClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailActivity.shareInMainThread_aroundBody8((MomentDetailActivity) state[0], (Bitmap) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Replays an intercepted MomentDetailFragment.refreshInfoShow call: run casts state to {fragment,
 * ModelMomentInfo, JoinPoint} and calls refreshInfoShow_aroundBody0, ignoring args.
 */
package com.prinerex.moment.detail.fragment;

import com.prinerex.common.http.model.resp.ModelMomentInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentDetailFragment$AjcClosure1 extends AroundClosure {
    public MomentDetailFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MomentDetailFragment.refreshInfoShow_aroundBody0((MomentDetailFragment) state[0], (ModelMomentInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AspectJ around closure for afterCutCheck: state carries the fragment, the page index boxed as an
 * object, the cut-character HashMap and the join point.
 */
package com.prinerex.practice.write.fragment;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RennoRexCameraPracticeDetailFragment$AjcClosure15 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure15(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        // The index is unboxed with Conversions.intValue, and the map is passed on as a raw
        // HashMap, as stored.
        RennoRexCameraPracticeDetailFragment.afterCutCheck_aroundBody14((RennoRexCameraPracticeDetailFragment) args[0], Conversions.intValue(args[1]), (HashMap) args[2], (JoinPoint) args[3]);
        return null;
    }
}

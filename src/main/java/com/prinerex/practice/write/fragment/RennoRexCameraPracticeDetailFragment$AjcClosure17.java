/*
 * AspectJ around closure for doTakeInMain: state holds the fragment, a boxed boolean and the join
 * point, which run passes to doTakeInMain_aroundBody16.
 */
package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RennoRexCameraPracticeDetailFragment$AjcClosure17 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure17(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        // Conversions.booleanValue unboxes the flag that the listeners pass as true.
        RennoRexCameraPracticeDetailFragment.doTakeInMain_aroundBody16((RennoRexCameraPracticeDetailFragment) args[0], Conversions.booleanValue(args[1]), (JoinPoint) args[2]);
        return null;
    }
}

/*
 * AspectJ around closure for afterCutNotAll: five state slots (fragment, String array, boxed int,
 * HashMap, join point) are cast and passed in that order to afterCutNotAll_aroundBody12.
 */
package com.prinerex.practice.write.fragment;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RennoRexCameraPracticeDetailFragment$AjcClosure13 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure13(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        // Each slot is cast by its position, so the state must be packed in exactly this order or
        // the cast throws.
        RennoRexCameraPracticeDetailFragment.afterCutNotAll_aroundBody12((RennoRexCameraPracticeDetailFragment) args[0], (String[]) args[1], Conversions.intValue(args[2]), (HashMap) args[3], (JoinPoint) args[4]);
        return null;
    }
}

/*
 * AspectJ around closure for onInitStartFinished: state holds the fragment, a boxed boolean, a
 * String, a ModelRennoRexStartPractice and the join point, in that order.
 */
package com.prinerex.practice.write.fragment;

import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RennoRexCameraPracticeDetailFragment$AjcClosure3 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        // Only the boolean needs unboxing; the other slots are plain casts, and the params
        // argument of run is not read.
        RennoRexCameraPracticeDetailFragment.onInitStartFinished_aroundBody2((RennoRexCameraPracticeDetailFragment) args[0], Conversions.booleanValue(args[1]), (String) args[2], (ModelRennoRexStartPractice) args[3], (JoinPoint) args[4]);
        return null;
    }
}

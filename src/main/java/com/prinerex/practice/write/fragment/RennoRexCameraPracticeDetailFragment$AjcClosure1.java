/*
 * AspectJ around-advice closure for initData: the state array captured in the constructor holds
 * the fragment, its Bundle and the join point, and run passes them to initData_aroundBody0.
 */
package com.prinerex.practice.write.fragment;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexCameraPracticeDetailFragment$AjcClosure1 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        // The params given to run are not read; only the captured state is used, and null is
        // returned once the body finishes.
        Object[] args = this.state;
        RennoRexCameraPracticeDetailFragment.initData_aroundBody0((RennoRexCameraPracticeDetailFragment) args[0], (Bundle) args[1], (JoinPoint) args[2]);
        return null;
    }
}

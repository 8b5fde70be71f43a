/*
 * AspectJ around closure for refreshShareResultShow: the fragment and join point stored in state
 * are passed to refreshShareResultShow_aroundBody4, and run returns null afterwards.
 */
package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexCameraPracticeDetailFragment$AjcClosure5 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        RennoRexCameraPracticeDetailFragment.refreshShareResultShow_aroundBody4((RennoRexCameraPracticeDetailFragment) args[0], (JoinPoint) args[1]);
        return null;
    }
}

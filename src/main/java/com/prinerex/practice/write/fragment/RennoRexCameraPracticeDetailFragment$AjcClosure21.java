/*
 * AspectJ around closure for afterCutSuccessUploaded, which takes no arguments of its own, so
 * state holds only the fragment and the join point passed to afterCutSuccessUploaded_aroundBody20.
 */
package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexCameraPracticeDetailFragment$AjcClosure21 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure21(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        RennoRexCameraPracticeDetailFragment.afterCutSuccessUploaded_aroundBody20((RennoRexCameraPracticeDetailFragment) args[0], (JoinPoint) args[1]);
        return null;
    }
}

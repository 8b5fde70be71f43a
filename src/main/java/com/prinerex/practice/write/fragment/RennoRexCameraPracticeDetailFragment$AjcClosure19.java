/*
 * AspectJ around closure for afterCutError: the three state slots (fragment, message String, join
 * point) are cast by position and handed to afterCutError_aroundBody18, and run then returns null.
 */
package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexCameraPracticeDetailFragment$AjcClosure19 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure19(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        RennoRexCameraPracticeDetailFragment.afterCutError_aroundBody18((RennoRexCameraPracticeDetailFragment) args[0], (String) args[1], (JoinPoint) args[2]);
        return null;
    }
}

/*
 * AspectJ around closure for doAboutPic: state holds the fragment, a byte array and the join
 * point, which run casts by position and forwards to doAboutPic_aroundBody6.
 */
package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexCameraPracticeDetailFragment$AjcClosure7 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure7(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        RennoRexCameraPracticeDetailFragment.doAboutPic_aroundBody6((RennoRexCameraPracticeDetailFragment) args[0], (byte[]) args[1], (JoinPoint) args[2]);
        return null;
    }
}

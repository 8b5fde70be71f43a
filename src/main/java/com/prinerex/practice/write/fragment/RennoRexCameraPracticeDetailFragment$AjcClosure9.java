/*
 * AspectJ around closure for afterDoAboutPic: state holds the fragment, an int array, a byte array
 * and the join point, forwarded in that order to afterDoAboutPic_aroundBody8.
 */
package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexCameraPracticeDetailFragment$AjcClosure9 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        // Both arrays are passed on as they sit in state, with no copy made here.
        RennoRexCameraPracticeDetailFragment.afterDoAboutPic_aroundBody8((RennoRexCameraPracticeDetailFragment) args[0], (int[]) args[1], (byte[]) args[2], (JoinPoint) args[3]);
        return null;
    }
}

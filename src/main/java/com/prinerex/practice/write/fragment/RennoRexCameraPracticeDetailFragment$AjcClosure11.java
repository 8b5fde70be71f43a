/*
 * AspectJ around closure for afterCut: state holds the fragment, a boxed int, an int array and the
 * join point, and run forwards them to afterCut_aroundBody10.
 */
package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RennoRexCameraPracticeDetailFragment$AjcClosure11 extends AroundClosure {
    public RennoRexCameraPracticeDetailFragment$AjcClosure11(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        // Conversions.intValue turns the boxed state slot back into the primitive int the body
        // takes.
        RennoRexCameraPracticeDetailFragment.afterCut_aroundBody10((RennoRexCameraPracticeDetailFragment) args[0], Conversions.intValue(args[1]), (int[]) args[2], (JoinPoint) args[3]);
        return null;
    }
}

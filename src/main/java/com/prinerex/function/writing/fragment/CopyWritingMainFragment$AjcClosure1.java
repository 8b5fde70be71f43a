/*
 * AspectJ around-advice closure: when run, it calls the fragment's checkMusic body with the
 * fragment and join point held in its state array, and it returns null.
 */
package com.prinerex.function.writing.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyWritingMainFragment$AjcClosure1 extends AroundClosure {
    public CopyWritingMainFragment$AjcClosure1(Object[] ajc$args) {
        super(ajc$args);
    }

    @Override
    public Object run(Object[] args) {
        CopyWritingMainFragment.checkMusic_aroundBody0((CopyWritingMainFragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}

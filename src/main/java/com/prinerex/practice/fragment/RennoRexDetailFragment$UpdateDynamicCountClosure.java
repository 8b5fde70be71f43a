/*
 * AspectJ around closure for updateDynamicCount. Its state array holds the fragment, the
 * all-dynamics count, the own count and the join point, in that order. run passes them to the
 * static updateDynamicCountBody and returns null.
 */
package com.prinerex.practice.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexDetailFragment$UpdateDynamicCountClosure extends AroundClosure {
    public RennoRexDetailFragment$UpdateDynamicCountClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RennoRexDetailFragment.updateDynamicCountBody((RennoRexDetailFragment) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

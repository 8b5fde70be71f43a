/*
 * Closure whose run ignores its argument, calls PracticeBookFragment.applyMagicLogic_aroundBody0
 * with the fragment, text and join point from its state array, and returns null.
 */
package com.prinerex.practice.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PracticeBookFragment$AjcClosure1 extends AroundClosure {

    public PracticeBookFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        PracticeBookFragment.applyMagicLogic_aroundBody0((PracticeBookFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure whose run ignores its own argument, forwards the fragment, tag list and join point from
 * its state array to PracticeContentRecommendFragment.updateView_aroundBody0, and returns null.
 */
package com.prinerex.practice.fragment;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PracticeContentRecommendFragment$AjcClosure1 extends AroundClosure {

    public PracticeContentRecommendFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        PracticeContentRecommendFragment.updateView_aroundBody0((PracticeContentRecommendFragment) state[0], (List) state[1], (JoinPoint) state[2]);
        return null;
    }
}

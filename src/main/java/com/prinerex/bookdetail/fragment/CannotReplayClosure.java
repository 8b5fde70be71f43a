/*
 * AspectJ around-advice closure: proceeding through run() calls the fragment's cannotReplay body
 * with the fragment and join point kept in state slots 0 and 1.
 */
package com.prinerex.bookdetail.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CannotReplayClosure extends AroundClosure {
    public CannotReplayClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDetailFragment.cannotReplay_aroundBody0((BookDetailFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

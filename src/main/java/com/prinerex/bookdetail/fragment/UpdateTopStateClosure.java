/*
 * AspectJ around-advice closure for updateTopState, with the fragment, a boxed int, a boxed
 * boolean and the join point stored in that order.
 */
package com.prinerex.bookdetail.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UpdateTopStateClosure extends AroundClosure {
    public UpdateTopStateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions unwraps slots 1 and 2 back to int and boolean so the body gets primitives.
        BookDetailFragment.updateTopState_aroundBody24((BookDetailFragment) state[0], Conversions.intValue(state[1]), Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

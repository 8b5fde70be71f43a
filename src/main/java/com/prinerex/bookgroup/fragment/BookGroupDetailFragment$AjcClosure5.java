/*
 * Wraps a pending call to the onRequestFollowCallback body as an AspectJ around-closure: state
 * holds the fragment, two boxed booleans and the join point, in that order.
 */
package com.prinerex.bookgroup.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookGroupDetailFragment$AjcClosure5 extends AroundClosure {
    public BookGroupDetailFragment$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.booleanValue turns each boxed state entry back into the primitive boolean
        // the body takes.
        BookGroupDetailFragment.onRequestFollowCallback_aroundBody4((BookGroupDetailFragment) state[0], Conversions.booleanValue(state[1]), Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

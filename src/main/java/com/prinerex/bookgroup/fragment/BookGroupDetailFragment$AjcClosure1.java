/*
 * Wraps a pending call to the updateBookNum body as an AspectJ around-closure: state holds the
 * fragment, the string argument and the join point, in that order.
 */
package com.prinerex.bookgroup.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookGroupDetailFragment$AjcClosure1 extends AroundClosure {
    public BookGroupDetailFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter of run is unused; the call takes its values from the state captured
        // when the closure was built.
        Object[] state = this.state;
        BookGroupDetailFragment.updateBookNum_aroundBody0((BookGroupDetailFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        // run always returns null, so an advice that proceeds through this closure gets null back.
        return null;
    }
}

/*
 * Lets the thread aspect's around advice run setFooterShowState_aroundBody0 of SearchBookFragment.
 * The state array holds the fragment, a boxed Boolean that is unboxed at index 1, and the join
 * point.
 */
package com.prinerex.searcher.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchBookFragment$AjcClosure1 extends AroundClosure {
    public SearchBookFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchBookFragment.setFooterShowState_aroundBody0((SearchBookFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

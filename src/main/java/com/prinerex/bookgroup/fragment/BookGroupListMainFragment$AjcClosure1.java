/*
 * Wraps a pending call to the updateCategoryView body as an AspectJ around-closure: state holds
 * the fragment, the ModelBookGroupCategoryList argument and the join point, in that order.
 */
package com.prinerex.bookgroup.fragment;

import com.prinerex.common.http.model.resp.ModelBookGroupCategoryList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookGroupListMainFragment$AjcClosure1 extends AroundClosure {
    public BookGroupListMainFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter of run is unused; every value comes from state.
        Object[] state = this.state;
        BookGroupListMainFragment.updateCategoryView_aroundBody0((BookGroupListMainFragment) state[0], (ModelBookGroupCategoryList) state[1], (JoinPoint) state[2]);
        return null;
    }
}

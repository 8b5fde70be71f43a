/*
 * Wraps a pending call to the updateHeader body as an AspectJ around-closure: state holds the
 * fragment, the ModelBookGroupInfo argument and the join point, in that order.
 */
package com.prinerex.bookgroup.fragment;

import com.prinerex.common.http.model.resp.ModelBookGroupInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookGroupDetailFragment$AjcClosure3 extends AroundClosure {
    public BookGroupDetailFragment$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookGroupDetailFragment.updateHeader_aroundBody2((BookGroupDetailFragment) state[0], (ModelBookGroupInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

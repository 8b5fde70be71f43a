/*
 * An AspectJ around-closure for the category request: its state array holds the presenter and the
 * join point, and run calls requestBookGroupCategoryData_aroundBody0 and returns null.
 */
package com.prinerex.bookgroup.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookGroupListMainPresenter$AjcClosure1 extends AroundClosure {

    public BookGroupListMainPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        BookGroupListMainPresenter.requestBookGroupCategoryData_aroundBody0((BookGroupListMainPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}

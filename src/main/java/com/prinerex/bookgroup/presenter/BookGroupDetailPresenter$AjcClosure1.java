/*
 * An AspectJ around-closure for the detail header request: its state array holds the presenter,
 * the set id and the join point, and run passes them to requestHeaderData_aroundBody0 and returns
 * null.
 */
package com.prinerex.bookgroup.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookGroupDetailPresenter$AjcClosure1 extends AroundClosure {

    public BookGroupDetailPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        BookGroupDetailPresenter.requestHeaderData_aroundBody0((BookGroupDetailPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

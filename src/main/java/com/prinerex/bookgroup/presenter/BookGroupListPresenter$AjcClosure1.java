/*
 * An AspectJ around-closure for the book-group list request: its state array holds the presenter,
 * category id, type, boxed load-more flag and join point, and run calls
 * requestBookGroupListData_aroundBody0.
 */
package com.prinerex.bookgroup.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookGroupListPresenter$AjcClosure1 extends AroundClosure {

    public BookGroupListPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        // The flag at index 3 arrives boxed and is unboxed with booleanValue before the call.
        BookGroupListPresenter.requestBookGroupListData_aroundBody0((BookGroupListPresenter) state[0], (String) state[1], (String) state[2], Conversions.booleanValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

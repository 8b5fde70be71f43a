/*
 * An AspectJ around-closure for the newest-list request: its state array holds the presenter, the
 * set id, the boxed load-more flag and the join point, and run calls
 * requestNewestListData_aroundBody2.
 */
package com.prinerex.bookgroup.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookGroupDetailPresenter$AjcClosure3 extends AroundClosure {

    public BookGroupDetailPresenter$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        // state[2] arrives boxed by Conversions.booleanObject, so booleanValue turns it back into
        // the primitive the body expects.
        BookGroupDetailPresenter.requestNewestListData_aroundBody2((BookGroupDetailPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

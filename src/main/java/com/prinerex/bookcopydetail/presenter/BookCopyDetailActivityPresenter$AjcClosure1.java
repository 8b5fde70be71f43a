/*
 * Wraps the arguments of one getBookDetail call so the thread aspect can run the body later. Its
 * run method unpacks the presenter, book id, user id and join point from the state array and calls
 * the static body.
 */
package com.prinerex.bookcopydetail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookCopyDetailActivityPresenter$AjcClosure1 extends AroundClosure {
    public BookCopyDetailActivityPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BookCopyDetailActivityPresenter.getBookDetail_aroundBody0((BookCopyDetailActivityPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

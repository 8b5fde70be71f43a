/*
 * Closure for getBookCopyDetail. Its run method casts slots 1 and 2 to the book id and copy id and
 * calls the static body with the presenter and join point, returning null.
 */
package com.prinerex.bookcopydetail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookCopyDetailFragmentPresenter$AjcClosure1 extends AroundClosure {
    public BookCopyDetailFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BookCopyDetailFragmentPresenter.getBookCopyDetail_aroundBody0((BookCopyDetailFragmentPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

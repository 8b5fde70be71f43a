/*
 * Closure for getCommentList. Its run method unboxes the refresh flag from slot 1 and casts slot 2
 * to the copy id. It passes both, with the presenter and join point, to the static body and
 * returns null because the method is void.
 */
package com.prinerex.bookcopydetail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookCopyDetailCommentListFragmentPresenter$AjcClosure1 extends AroundClosure {
    public BookCopyDetailCommentListFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BookCopyDetailCommentListFragmentPresenter.getCommentList_aroundBody0((BookCopyDetailCommentListFragmentPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

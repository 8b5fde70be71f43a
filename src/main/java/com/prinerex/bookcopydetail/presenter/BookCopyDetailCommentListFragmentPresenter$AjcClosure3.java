/*
 * Closure for updateListState. Its run method unboxes the footer flag from slot 1 and calls the
 * static body with the presenter and join point, so the aspect can run the footer update on the
 * executor it chooses.
 */
package com.prinerex.bookcopydetail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookCopyDetailCommentListFragmentPresenter$AjcClosure3 extends AroundClosure {
    public BookCopyDetailCommentListFragmentPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BookCopyDetailCommentListFragmentPresenter.updateListState_aroundBody2((BookCopyDetailCommentListFragmentPresenter) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

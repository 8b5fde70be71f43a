/*
 * Closure that ThreadAspect's advice receives for
 * BookDetailCommentListFragmentPresenter.getCommentList. The state holds the presenter, the boxed
 * isRefresh flag, bookId and the join point; run unboxes the flag and calls
 * getCommentList_aroundBody0, answering null.
 */
package com.prinerex.bookdetail.presenter;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookDetailCommentListFragmentPresenter$AjcClosure1 extends AroundClosure {
    public BookDetailCommentListFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDetailCommentListFragmentPresenter.getCommentList_aroundBody0((BookDetailCommentListFragmentPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

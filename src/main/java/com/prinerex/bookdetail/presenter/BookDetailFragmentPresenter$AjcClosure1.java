/*
 * Closure that ThreadAspect's advice receives for BookDetailFragmentPresenter.getBookDetail. The
 * state holds the presenter, bookId, userId and the join point, and run calls
 * getBookDetail_aroundBody0 with them in that order, answering null.
 */
package com.prinerex.bookdetail.presenter;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookDetailFragmentPresenter$AjcClosure1 extends AroundClosure {
    public BookDetailFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDetailFragmentPresenter.getBookDetail_aroundBody0((BookDetailFragmentPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

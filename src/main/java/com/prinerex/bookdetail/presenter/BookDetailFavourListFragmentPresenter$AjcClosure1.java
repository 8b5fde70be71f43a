/*
 * Closure that ThreadAspect's advice receives for
 * BookDetailFavourListFragmentPresenter.getFavourList. The state holds the presenter, the boxed
 * isRefresh flag, bookId and the join point; run unboxes the flag and calls
 * getFavourList_aroundBody0, answering null.
 */
package com.prinerex.bookdetail.presenter;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookDetailFavourListFragmentPresenter$AjcClosure1 extends AroundClosure {
    public BookDetailFavourListFragmentPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDetailFavourListFragmentPresenter.getFavourList_aroundBody0((BookDetailFavourListFragmentPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

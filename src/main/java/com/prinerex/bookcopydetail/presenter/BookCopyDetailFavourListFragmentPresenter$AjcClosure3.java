/*
 * Closure for the favour list's updateListState. Its run method unboxes the footer flag from slot
 * 1 and passes it, with the presenter and join point, to the static body that sets footer
 * visibility.
 */
package com.prinerex.bookcopydetail.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookCopyDetailFavourListFragmentPresenter$AjcClosure3 extends AroundClosure {
    public BookCopyDetailFavourListFragmentPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BookCopyDetailFavourListFragmentPresenter.updateListState_aroundBody2((BookCopyDetailFavourListFragmentPresenter) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

/*
 * An AspectJ around-closure for the follow request: its state array holds the presenter, the boxed
 * follow flag, the set id and the join point, and run calls requestFollow_aroundBody6.
 */
package com.prinerex.bookgroup.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookGroupDetailPresenter$AjcClosure7 extends AroundClosure {

    public BookGroupDetailPresenter$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        // Unlike the list closures, the flag is at index 1 and the set id at index 2, matching the
        // order requestFollow packs them in.
        BookGroupDetailPresenter.requestFollow_aroundBody6((BookGroupDetailPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

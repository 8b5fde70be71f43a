/*
 * Lets an around advice run the uploadCopyHistory body later: run ignores its argument, casts the
 * saved presenter, book id and join point out of state, and returns null.
 */
package com.prinerex.common.base.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FontWriterPresenter$AjcClosure5 extends AroundClosure {
    public FontWriterPresenter$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        
        FontWriterPresenter.uploadCopyHistory_aroundBody4((FontWriterPresenter) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

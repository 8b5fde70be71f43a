/*
 * Lets an around advice run the shareCopyStatistics body later: run ignores its argument, casts
 * the saved presenter, book id, copy id and join point out of state, and returns null.
 */
package com.prinerex.common.base.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FontWriterPresenter$AjcClosure1 extends AroundClosure {
    public FontWriterPresenter$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        
        FontWriterPresenter.shareCopyStatistics_aroundBody0((FontWriterPresenter) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

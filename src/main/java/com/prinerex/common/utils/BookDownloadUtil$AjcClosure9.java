/*
 * Wraps a pending call to the getBiHuaPicsInThread body as an AspectJ around-closure: state holds
 * the util and the join point, since the body takes no other arguments.
 */
package com.prinerex.common.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookDownloadUtil$AjcClosure9 extends AroundClosure {
    public BookDownloadUtil$AjcClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDownloadUtil.getBiHuaPicsInThread_aroundBody8((BookDownloadUtil) state[0], (JoinPoint) state[1]);
        return null;
    }
}

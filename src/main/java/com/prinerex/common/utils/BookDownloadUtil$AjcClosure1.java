/*
 * Wraps a pending call to the onFinish body as an AspectJ around-closure: state holds the util, a
 * boxed boolean and the join point, in that order.
 */
package com.prinerex.common.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookDownloadUtil$AjcClosure1 extends AroundClosure {
    public BookDownloadUtil$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.booleanValue turns the boxed entry back into a primitive boolean.
        BookDownloadUtil.onFinish_aroundBody0((BookDownloadUtil) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

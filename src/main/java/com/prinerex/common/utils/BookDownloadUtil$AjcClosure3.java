/*
 * Wraps a pending call to the onDownloadFailed body as an AspectJ around-closure: state holds the
 * util, a boxed boolean, the ModelBookInfo and the join point, in that order.
 */
package com.prinerex.common.utils;

import com.prinerex.common.http.model.resp.ModelBookInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookDownloadUtil$AjcClosure3 extends AroundClosure {
    public BookDownloadUtil$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The boolean is unboxed from state[1] before the call.
        BookDownloadUtil.onDownloadFailed_aroundBody2((BookDownloadUtil) state[0], Conversions.booleanValue(state[1]), (ModelBookInfo) state[2], (JoinPoint) state[3]);
        return null;
    }
}

/*
 * AspectJ around-advice closure for refreshInfoShow: run() passes the fragment in state slot 0,
 * the ModelBookInfo in slot 1 and the join point in slot 2.
 */
package com.prinerex.bookdetail.fragment;

import com.prinerex.common.http.model.resp.ModelBookInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefreshInfoShowClosure extends AroundClosure {
    public RefreshInfoShowClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDetailFragment.refreshInfoShow_aroundBody2((BookDetailFragment) state[0], (ModelBookInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure that ThreadAspect's advice receives for BookCopyDetailFragment.refreshInfoShow. The
 * state holds the fragment, a ModelBookCopyInfo and the join point, and run calls
 * refreshInfoShow_aroundBody0 with them in that order, answering null.
 */
package com.prinerex.bookcopydetail.fragment;

import com.prinerex.common.http.model.resp.ModelBookCopyInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookCopyDetailFragment$AjcClosure1 extends AroundClosure {
    public BookCopyDetailFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookCopyDetailFragment.refreshInfoShow_aroundBody0((BookCopyDetailFragment) state[0], (ModelBookCopyInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

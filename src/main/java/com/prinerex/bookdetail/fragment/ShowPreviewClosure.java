/*
 * AspectJ around-advice closure for showPreview: run() passes the fragment from state slot 0, four
 * Strings from slots 1 to 4 and the join point from slot 5.
 */
package com.prinerex.bookdetail.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowPreviewClosure extends AroundClosure {
    public ShowPreviewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDetailFragment.showPreview_aroundBody4((BookDetailFragment) state[0], (String) state[1], (String) state[2], (String) state[3], (String) state[4], (JoinPoint) state[5]);
        return null;
    }
}

/*
 * Closure for OpenClassDetailFragment.updateView: run takes the fragment, the class info and the
 * join point from state in that order, calls updateView_aroundBody0 and returns null.
 */
package com.prinerex.openclass.fragment;

import com.prinerex.common.http.model.resp.ModelOpenClassInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassDetailFragment$AjcClosure1 extends AroundClosure {
    public OpenClassDetailFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenClassDetailFragment.updateView_aroundBody0((OpenClassDetailFragment) state[0], (ModelOpenClassInfo.OpenClassInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AspectJ around closure for updateHeader. run reads the fragment, the header info and the join
 * point from its state array, in that order. It calls the static updateHeaderBody with them and
 * returns null.
 */
package com.prinerex.practice.fragment;

import com.prinerex.common.http.model.resp.ModelRennoRexInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexDetailFragment$UpdateHeaderClosure extends AroundClosure {
    public RennoRexDetailFragment$UpdateHeaderClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RennoRexDetailFragment.updateHeaderBody((RennoRexDetailFragment) state[0], (ModelRennoRexInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

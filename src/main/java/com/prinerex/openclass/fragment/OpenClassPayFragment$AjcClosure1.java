/*
 * Holds an OpenClassPayFragment and a ModelOpenClassPayOrder, so a later run() can call the static
 * jumpToPayH5 body.
 */
package com.prinerex.openclass.fragment;

import com.prinerex.common.http.model.resp.ModelOpenClassPayOrder;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassPayFragment$AjcClosure1 extends AroundClosure {
    public OpenClassPayFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is {fragment, pay order, JoinPoint}; each slot is cast to the body's parameter
        // type.
        OpenClassPayFragment.jumpToPayH5_aroundBody0((OpenClassPayFragment) state[0], (ModelOpenClassPayOrder) state[1], (JoinPoint) state[2]);
        return null;
    }
}

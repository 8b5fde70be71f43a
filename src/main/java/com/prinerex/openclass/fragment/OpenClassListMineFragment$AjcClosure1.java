/*
 * Closure that ThreadAspect runs for OpenClassListMineFragment.showOrHideListFooter: run reads the
 * fragment, the boxed hide flag (unboxed by Conversions.booleanValue) and the join point from
 * state, calls showOrHideListFooter_aroundBody0 and returns null.
 */
package com.prinerex.openclass.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenClassListMineFragment$AjcClosure1 extends AroundClosure {
    public OpenClassListMineFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenClassListMineFragment.showOrHideListFooter_aroundBody0((OpenClassListMineFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Replays updateCountDown on the fragment with the boxed Integer kept in state[1]. The array order
 * (fragment, count, join point) must match the casts in run.
 */
package com.prinerex.creation.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationFragment$AjcClosure9 extends AroundClosure {
    public SirCertificationFragment$AjcClosure9(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationFragment.updateCountDown_aroundBody8((SirCertificationFragment) state[0], (Integer) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds the fragment and join point for a deferred updateButtonText. When the advice proceeds, run
 * calls the fragment's body method with them and returns null, since the body returns nothing.
 */
package com.prinerex.creation.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationFragment$AjcClosure1 extends AroundClosure {
    public SirCertificationFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationFragment.updateButtonText_aroundBody0((SirCertificationFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Holds the fragment, the agreement text and the join point. Run passes them in that order to
 * setAgreeText's body, which is how the text read by SirCertificationPresenter reaches the view.
 */
package com.prinerex.creation.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationFragment$AjcClosure3 extends AroundClosure {
    public SirCertificationFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationFragment.setAgreeText_aroundBody2((SirCertificationFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

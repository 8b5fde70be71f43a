/*
 * Replays showUploadCompleteView on the fragment once the advice runs this closure. The state
 * array carries only the fragment and the join point, because the method takes no arguments.
 */
package com.prinerex.creation.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationFragment$AjcClosure5 extends AroundClosure {
    public SirCertificationFragment$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationFragment.showUploadCompleteView_aroundBody4((SirCertificationFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

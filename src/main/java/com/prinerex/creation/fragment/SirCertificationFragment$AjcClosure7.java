/*
 * Carries the fragment, one ModelSirInfo.InfoModel and the join point to updateView's body.
 * SirCertificationPresenter.requestSirInfo calls updateView only with a non-null info, after a
 * successful reply.
 */
package com.prinerex.creation.fragment;

import com.prinerex.common.http.model.resp.ModelSirInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationFragment$AjcClosure7 extends AroundClosure {
    public SirCertificationFragment$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationFragment.updateView_aroundBody6((SirCertificationFragment) state[0], (ModelSirInfo.InfoModel) state[1], (JoinPoint) state[2]);
        return null;
    }
}

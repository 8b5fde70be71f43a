/*
 * Built by uploadInfoWhenVerifyCodeSuccess with the presenter, the request and the join point. Run
 * hands them to the body, which uploads the form without a code check and shows the loading view
 * around the upload.
 */
package com.prinerex.creation.presenter;

import com.prinerex.common.http.model.req.ModelSirCertificationReq;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationPresenter$AjcClosure7 extends AroundClosure {
    public SirCertificationPresenter$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationPresenter.uploadInfoWhenVerifyCodeSuccess_aroundBody6((SirCertificationPresenter) state[0], (ModelSirCertificationReq) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Built by uploadSirInfo with the presenter, the request, the SMS code and the join point, in that
 * order. Run casts them back and calls the body, which checks the code and then uploads.
 */
package com.prinerex.creation.presenter;

import com.prinerex.common.http.model.req.ModelSirCertificationReq;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SirCertificationPresenter$AjcClosure5 extends AroundClosure {
    public SirCertificationPresenter$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SirCertificationPresenter.uploadSirInfo_aroundBody4((SirCertificationPresenter) state[0], (ModelSirCertificationReq) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

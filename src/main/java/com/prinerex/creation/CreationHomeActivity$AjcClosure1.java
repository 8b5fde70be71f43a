/*
 * Packs one call of CreationHomeActivity.updateSirInfo for later use by advice. The state array
 * holds the activity, the certification info and the join point, and run replays the method's body
 * with them.
 */
package com.prinerex.creation;

import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreationHomeActivity$AjcClosure1 extends AroundClosure {
    public CreationHomeActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreationHomeActivity.updateSirInfo_aroundBody0((CreationHomeActivity) state[0], (ModelSirCertificationInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds an OpenClassPayFragment and a ModelOpenClassInfo, so a later run() can call the static
 * showContentViews body.
 */
package com.prinerex.openclass.fragment;

import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassPayFragment$AjcClosure5 extends AroundClosure {
    public OpenClassPayFragment$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is {fragment, class info, JoinPoint}; null is returned because the body is
        // void.
        OpenClassPayFragment.showContentViews_aroundBody4((OpenClassPayFragment) state[0], (ModelOpenClassInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

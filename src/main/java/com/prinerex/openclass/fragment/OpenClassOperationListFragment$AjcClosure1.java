/*
 * Holds an OpenClassOperationListFragment and a ModelOpenClassInfo, so a later run() can call the
 * static showViews body with them.
 */
package com.prinerex.openclass.fragment;

import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassOperationListFragment$AjcClosure1 extends AroundClosure {
    public OpenClassOperationListFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the fragment, state[1] the class info and state[2] the JoinPoint; args is
        // ignored, and null is returned.
        OpenClassOperationListFragment.showViews_aroundBody0((OpenClassOperationListFragment) state[0], (ModelOpenClassInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}

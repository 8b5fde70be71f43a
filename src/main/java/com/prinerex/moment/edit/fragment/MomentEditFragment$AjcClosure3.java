/*
 * Holds a MomentEditFragment and a String, so a later run() can call the static onUploadSuccess
 * body with them.
 */
package com.prinerex.moment.edit.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentEditFragment$AjcClosure3 extends AroundClosure {
    public MomentEditFragment$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is read as {fragment, String, JoinPoint}; the args passed to run are ignored,
        // and null is returned.
        MomentEditFragment.onUploadSuccess_aroundBody2((MomentEditFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds a MomentEditFragment and a String, so a later run() can call the static onUploadError body
 * with them.
 */
package com.prinerex.moment.edit.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MomentEditFragment$AjcClosure1 extends AroundClosure {
    public MomentEditFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices are fixed: state[0] is the fragment, state[1] the String, state[2] the
        // JoinPoint; a mismatch fails with ClassCastException.
        MomentEditFragment.onUploadError_aroundBody0((MomentEditFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Carries uploadMoment's receiver, pictures, text and join point, and passes them to
 * uploadMomentBody when the aspect runs it.
 */
package com.prinerex.moment.edit.presenter;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UploadMomentClosure extends AroundClosure {
    public UploadMomentClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] params) {
        // Ignores params and reads state in the order uploadMoment packed it.
        MomentEditFragmentPresenter.uploadMomentBody((MomentEditFragmentPresenter) state[0], (ArrayList) state[1], (java.lang.String) state[2],(JoinPoint)state[3]);
        return null;
    }
}

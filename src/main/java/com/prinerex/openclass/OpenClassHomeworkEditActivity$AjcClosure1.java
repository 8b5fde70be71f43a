/*
 * Holds an OpenClassHomeworkEditActivity and a String, so a later run() can call its static
 * onUploadError body.
 */
package com.prinerex.openclass;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassHomeworkEditActivity$AjcClosure1 extends AroundClosure {
    public OpenClassHomeworkEditActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is read as {activity, String, JoinPoint}; args is unused, and null is returned
        // because the body is void.
        OpenClassHomeworkEditActivity.onUploadError_aroundBody0((OpenClassHomeworkEditActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds an OpenClassHomeworkEditActivity and a String, so a later run() can call its static
 * onUploadSuccess body.
 */
package com.prinerex.openclass;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassHomeworkEditActivity$AjcClosure3 extends AroundClosure {
    public OpenClassHomeworkEditActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is read as {activity, String, JoinPoint}; a slot in the wrong order fails with
        // ClassCastException.
        OpenClassHomeworkEditActivity.onUploadSuccess_aroundBody2((OpenClassHomeworkEditActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AspectJ closure for FontUploadActivity: run passes the activity, a String and the JoinPoint from
 * state slots 0 to 2 to afterUploadError_aroundBody2, ignoring its own args.
 */
package com.prinerex.function.writing;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FontUploadActivity$AjcClosure3 extends AroundClosure {
    public FontUploadActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FontUploadActivity.afterUploadError_aroundBody2((FontUploadActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Defers a FontUploadActivity call for AspectJ: run passes the activity, two BaseModel values and
 * the JoinPoint, state slots 0 to 3, to uploadSuccess_aroundBody4 and returns null.
 */
package com.prinerex.function.writing;

import com.prinerex.common.http.model.BaseModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FontUploadActivity$AjcClosure5 extends AroundClosure {
    public FontUploadActivity$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FontUploadActivity.uploadSuccess_aroundBody4((FontUploadActivity) state[0], (BaseModel) state[1], (BaseModel) state[2], (JoinPoint) state[3]);
        return null;
    }
}

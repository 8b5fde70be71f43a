/*
 * Defers a FontUploadActivity call for AspectJ: run hands the activity and the JoinPoint, state
 * slots 0 and 1, to doZipBefore_aroundBody0 and returns null.
 */
package com.prinerex.function.writing;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FontUploadActivity$AjcClosure1 extends AroundClosure {
    public FontUploadActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FontUploadActivity.doZipBefore_aroundBody0((FontUploadActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Lets the thread aspect's around advice run storeFile_aroundBody0 of PhotoViewpagerActivity. The
 * state array carries the activity, the String argument and the join point, and run returns null.
 */
package com.prinerex.photo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoViewpagerActivity$AjcClosure1 extends AroundClosure {
    public PhotoViewpagerActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoViewpagerActivity.storeFile_aroundBody0((PhotoViewpagerActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

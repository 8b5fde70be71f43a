/*
 * Runs a deferred call to PreviewClickListener.storeNetworkFile using the listener, the String and
 * the join point saved in the closure state. run ignores its own args and returns null.
 */
package com.prinerex.common.widget.preview;

import photo.preview.PreviewClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewClickListener$AjcClosure3 extends AroundClosure {
    public PreviewClickListener$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the saved array's order: listener, string, join point.
        PreviewClickListener.storeNetworkFile((PreviewClickListener) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

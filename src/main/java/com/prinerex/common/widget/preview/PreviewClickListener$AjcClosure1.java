/*
 * Runs a deferred call to PreviewClickListener.storeSDCardFile, rebuilding its arguments from the
 * closure's saved state: listener, file and join point. The args passed to run are ignored, and it
 * always returns null.
 */
package com.prinerex.common.widget.preview;

import photo.preview.PreviewClickListener;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewClickListener$AjcClosure1 extends AroundClosure {
    public PreviewClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match the constructor array: listener at 0, file at 1, join point
        // at 2.
        PreviewClickListener.storeSDCardFile((PreviewClickListener) state[0], (File) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Runs a deferred call to PreviewHelper.Builder.register with the builder, the view and the join
 * point from the closure state. run discards its own args and always returns null.
 */
package com.prinerex.common.widget.preview;

import android.view.View;

import photo.preview.PreviewHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewHelper$Builder$AjcClosure1 extends AroundClosure {
    public PreviewHelper$Builder$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order is builder, view, join point, matching the array given to the constructor.
        PreviewHelper.Builder.register((PreviewHelper.Builder) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

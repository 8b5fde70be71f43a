/*
 * Runs a deferred call to PreviewClickListener.storeBitmap with the listener, bitmap and join
 * point held in the closure state. Arguments given to run are ignored, and the result is always
 * null.
 */
package com.prinerex.common.widget.preview;

import android.graphics.Bitmap;

import photo.preview.PreviewClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewClickListener$AjcClosure5 extends AroundClosure {
    public PreviewClickListener$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A wrongly ordered state array fails these casts with ClassCastException.
        PreviewClickListener.storeBitmap((PreviewClickListener) state[0], (Bitmap) state[1], (JoinPoint) state[2]);
        return null;
    }
}

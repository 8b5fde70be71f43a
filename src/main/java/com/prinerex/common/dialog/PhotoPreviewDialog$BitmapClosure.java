/*
 * Carries a dialog, a bitmap and a JoinPoint in the closure state array and, when run, passes them
 * in that order to PhotoPreviewDialog.storeBitmap_aroundBody4, returning null.
 */
package com.prinerex.common.dialog;

import android.graphics.Bitmap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoPreviewDialog$BitmapClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoPreviewDialog.storeBitmap_aroundBody4((PhotoPreviewDialog) state[0], (Bitmap) state[1], (JoinPoint) state[2]);
        return null;
    }

    public PhotoPreviewDialog$BitmapClosure(Object[] state) {
        super(state);
    }
}

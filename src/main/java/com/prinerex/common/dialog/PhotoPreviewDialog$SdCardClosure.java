/*
 * Runs PhotoPreviewDialog.storeSDCardFile_aroundBody0 from the closure state, read as dialog,
 * image file and JoinPoint at indexes 0 to 2, so storeSDCardFile must fill the array in that
 * order.
 */
package com.prinerex.common.dialog;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoPreviewDialog$SdCardClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoPreviewDialog.storeSDCardFile_aroundBody0((PhotoPreviewDialog) state[0], (File) state[1], (JoinPoint) state[2]);
        return null;
    }

    public PhotoPreviewDialog$SdCardClosure(Object[] state) {
        super(state);
    }
}

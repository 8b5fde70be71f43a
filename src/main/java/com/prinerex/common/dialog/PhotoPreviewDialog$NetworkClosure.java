/*
 * Unpacks the closure state as dialog, url and JoinPoint, in that order, runs
 * PhotoPreviewDialog.storeNetworkFile_aroundBody2 with them and returns null; run's own args are
 * ignored.
 */
package com.prinerex.common.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoPreviewDialog$NetworkClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoPreviewDialog.storeNetworkFile_aroundBody2((PhotoPreviewDialog) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }

    public PhotoPreviewDialog$NetworkClosure(Object[] state) {
        super(state);
    }
}

/*
 * Runs the fragment's upload error handling when the thread aspect executes it; the state array
 * must hold the fragment, the message text and the join point, in that order.
 */
package com.prinerex.function.writing.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyWritingPreviewFragment$UploadErrorClosure extends AroundClosure {
    public CopyWritingPreviewFragment$UploadErrorClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CopyWritingPreviewFragment.doUploadPicError((CopyWritingPreviewFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

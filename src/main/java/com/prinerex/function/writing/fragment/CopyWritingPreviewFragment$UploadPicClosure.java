/*
 * Runs the fragment's upload body when the thread aspect executes it; the state array must hold
 * the fragment at index 0 and the join point at index 1.
 */
package com.prinerex.function.writing.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyWritingPreviewFragment$UploadPicClosure extends AroundClosure {
    public CopyWritingPreviewFragment$UploadPicClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CopyWritingPreviewFragment.doUploadPic((CopyWritingPreviewFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Runs the fragment's upload-finished handling when the thread aspect executes it; the state array
 * must hold the fragment, the server response (which may be null) and the join point, in that
 * order.
 */
package com.prinerex.function.writing.fragment;

import com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyWritingPreviewFragment$UploadFinishedClosure extends AroundClosure {
    public CopyWritingPreviewFragment$UploadFinishedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CopyWritingPreviewFragment.doUploadPicFinished((CopyWritingPreviewFragment) state[0], (ModelBookCopyCreateResponse) state[1], (JoinPoint) state[2]);
        return null;
    }
}

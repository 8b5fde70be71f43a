/*
 * AspectJ around-advice closure for savePic: run() passes the fragment in state slot 0, the Bitmap
 * in slot 1 and the join point in slot 2 to that body.
 */
package com.prinerex.bookdetail.fragment;

import android.graphics.Bitmap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SavePicClosure extends AroundClosure {
    public SavePicClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BookDetailFragment.savePic_aroundBody6((BookDetailFragment) state[0], (Bitmap) state[1], (JoinPoint) state[2]);
        return null;
    }
}

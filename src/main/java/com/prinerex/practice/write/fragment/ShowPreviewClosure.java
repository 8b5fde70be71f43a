package com.prinerex.practice.write.fragment;

import android.graphics.Bitmap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the woven body of showPreview.
public class ShowPreviewClosure extends AroundClosure {public ShowPreviewClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.showPreview_aroundBody32((RennoRexWritePracticeDetailFragment) state[0],(Bitmap) state[1],(JoinPoint) state[2]);return null;}}

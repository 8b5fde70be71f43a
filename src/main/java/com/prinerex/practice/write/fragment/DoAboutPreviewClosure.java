package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of doAboutPreview.
public class DoAboutPreviewClosure extends AroundClosure {public DoAboutPreviewClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.doAboutPreview_aroundBody30((RennoRexWritePracticeDetailFragment) state[0],Conversions.intValue(state[1]),(JoinPoint) state[2]);return null;}}

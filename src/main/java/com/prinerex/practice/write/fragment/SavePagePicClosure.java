package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of savePagePic.
public class SavePagePicClosure extends AroundClosure {public SavePagePicClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.savePagePic_aroundBody22((RennoRexWritePracticeDetailFragment) state[0],Conversions.intValue(state[1]),Conversions.intValue(state[2]),(JoinPoint) state[3]);return null;}}

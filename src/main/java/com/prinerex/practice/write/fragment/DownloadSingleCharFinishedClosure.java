package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of downloadSingleCharFinished.
public class DownloadSingleCharFinishedClosure extends AroundClosure {public DownloadSingleCharFinishedClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.downloadSingleCharFinished_aroundBody12((RennoRexWritePracticeDetailFragment) state[0],Conversions.booleanValue(state[1]),Conversions.intValue(state[2]),Conversions.intValue(state[3]),(JoinPoint) state[4]);return null;}}

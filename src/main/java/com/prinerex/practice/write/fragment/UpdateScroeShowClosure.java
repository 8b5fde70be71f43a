package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the woven body of updateScroeShow.
public class UpdateScroeShowClosure extends AroundClosure {public UpdateScroeShowClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.updateScroeShow_aroundBody18((RennoRexWritePracticeDetailFragment) state[0],(int[]) state[1],(JoinPoint) state[2]);return null;}}

package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of updateShareResult.
public class UpdateShareResultClosure extends AroundClosure {public UpdateShareResultClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.updateShareResult_aroundBody28((RennoRexWritePracticeDetailFragment) state[0],Conversions.intValue(state[1]),(String) state[2],(String) state[3],(JoinPoint) state[4]);return null;}}

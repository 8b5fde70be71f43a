package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of setCancelBtnState.
public class SetCancelBtnStateClosure extends AroundClosure {public SetCancelBtnStateClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.setCancelBtnState_aroundBody14((RennoRexWritePracticeDetailFragment) state[0],Conversions.booleanValue(state[1]),(JoinPoint) state[2]);return null;}}

package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of setPosition.
public class SetPositionClosure extends AroundClosure {public SetPositionClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.setPosition_aroundBody10((RennoRexWritePracticeDetailFragment) state[0],Conversions.intValue(state[1]),Conversions.booleanValue(state[2]),(JoinPoint) state[3]);return null;}}

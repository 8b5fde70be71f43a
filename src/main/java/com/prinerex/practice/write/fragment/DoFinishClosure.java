package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the woven body of doFinish.
public class DoFinishClosure extends AroundClosure {public DoFinishClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.doFinish_aroundBody2((RennoRexWritePracticeDetailFragment) state[0],(JoinPoint) state[1]);return null;}}

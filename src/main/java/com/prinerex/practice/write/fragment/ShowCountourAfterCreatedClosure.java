package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the woven body of showCountourAfterCreated.
public class ShowCountourAfterCreatedClosure extends AroundClosure {public ShowCountourAfterCreatedClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.showCountourAfterCreated_aroundBody4((RennoRexWritePracticeDetailFragment) state[0],(JoinPoint) state[1]);return null;}}

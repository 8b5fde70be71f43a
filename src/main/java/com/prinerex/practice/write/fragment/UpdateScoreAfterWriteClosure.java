package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the woven body of updateScoreAfterWrite.
public class UpdateScoreAfterWriteClosure extends AroundClosure {public UpdateScoreAfterWriteClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.updateScoreAfterWrite_aroundBody16((RennoRexWritePracticeDetailFragment) state[0],(JoinPoint) state[1]);return null;}}

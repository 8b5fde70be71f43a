package com.prinerex.practice.write.fragment;

import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of onInitStartFinished.
public class InitStartFinishedClosure extends AroundClosure {public InitStartFinishedClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.onInitStartFinished_aroundBody0((RennoRexWritePracticeDetailFragment) state[0],Conversions.booleanValue(state[1]),(String) state[2],(ModelRennoRexStartPractice) state[3],(JoinPoint) state[4]);return null;}}

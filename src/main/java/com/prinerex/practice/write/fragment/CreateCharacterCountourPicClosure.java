package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of createCharacterCountourPic.
public class CreateCharacterCountourPicClosure extends AroundClosure {public CreateCharacterCountourPicClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.createCharacterCountourPic_aroundBody6((RennoRexWritePracticeDetailFragment) state[0],Conversions.intValue(state[1]),Conversions.intValue(state[2]),(JoinPoint) state[3]);return null;}}

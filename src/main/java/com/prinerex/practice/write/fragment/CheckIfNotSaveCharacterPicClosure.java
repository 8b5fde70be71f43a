package com.prinerex.practice.write.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the woven body of checkIfNotSaveCharacterPic.
public class CheckIfNotSaveCharacterPicClosure extends AroundClosure {public CheckIfNotSaveCharacterPicClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;RennoRexWritePracticeDetailFragment.checkIfNotSaveCharacterPic_aroundBody8((RennoRexWritePracticeDetailFragment) state[0],Conversions.intValue(state[1]),Conversions.intValue(state[2]),(JoinPoint) state[3]);return null;}}

/*
 * AspectJ around closure for updateWordsAfterSourceSelected: run reads the stored state array as
 * activity then JoinPoint and passes both to the static
 * updateWordsAfterSourceSelected_aroundBody6, returning null.
 */
package com.prinerex.function.writing;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateCopybookEditActivity$AjcClosure7 extends AroundClosure {
	public CreateCopybookEditActivity$AjcClosure7(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
	
		// Slot 0 must hold the activity and slot 1 the JoinPoint, or these casts fail.
		CreateCopybookEditActivity.updateWordsAfterSourceSelected_aroundBody6((CreateCopybookEditActivity) state[0],(JoinPoint) state[1]);
		return null;
	}
}

/*
 * AspectJ around closure for doTakeCamera: run reads the stored state array as activity then
 * JoinPoint and passes both to the static doTakeCamera_aroundBody2, returning null.
 */
package com.prinerex.function.writing;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateCopybookEditActivity$AjcClosure3 extends AroundClosure {
	public CreateCopybookEditActivity$AjcClosure3(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;

		// Slot 0 must hold the activity and slot 1 the JoinPoint, or these casts fail.
		CreateCopybookEditActivity.doTakeCamera_aroundBody2((CreateCopybookEditActivity) state[0],(JoinPoint) state[1]);
		return null;
	}
}

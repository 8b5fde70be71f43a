/*
 * AspectJ around closure for checkMusic: run reads the stored state array as activity, String and
 * JoinPoint, in that order, and passes them to the static checkMusic_aroundBody4, returning null.
 */
package com.prinerex.function.writing;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateCopybookEditActivity$AjcClosure5 extends AroundClosure {
	public CreateCopybookEditActivity$AjcClosure5(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
	
		// The String argument sits in slot 1, between the activity and the JoinPoint.
		CreateCopybookEditActivity.checkMusic_aroundBody4((CreateCopybookEditActivity) state[0],(String) state[1],(JoinPoint) state[2]);
		return null;
	}
}

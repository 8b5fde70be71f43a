/*
 * AspectJ around closure for initData: run reads the stored state array as activity, Bundle and
 * JoinPoint, in that order, and passes them to the static initData_aroundBody0, returning null.
 */
package com.prinerex.function.writing;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateCopybookEditActivity$AjcClosure1 extends AroundClosure {
	public CreateCopybookEditActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;

		// The casts depend on the slot order of the state array, so the order must match the one
		// used when this closure was built.
		CreateCopybookEditActivity.initData_aroundBody0((CreateCopybookEditActivity) state[0],(Bundle) state[1],(JoinPoint) state[2]);
		return null;
	}
}

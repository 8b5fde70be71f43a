/*
 * Carries the presenter, boxed force flag and join point from requestRefreshMineInfo, so the
 * thread aspect can later run the real refresh body through run.
 */
package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MinePresenter$AjcClosure1 extends AroundClosure {

	public MinePresenter$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// Unboxes the force flag stored at state[1] back to a boolean before the static body
		// receives it.
		MinePresenter.requestRefreshMineInfo_aroundBody0((MinePresenter) (state[0]),
				Conversions.booleanValue(state[1]), (JoinPoint) (state[2]));

		return null;
	}
}

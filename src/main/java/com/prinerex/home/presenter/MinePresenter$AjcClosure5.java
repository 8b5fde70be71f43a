/*
 * Holds the presenter, local file path, skin URL and join point, so the aspect can run the
 * two-argument skin background body on its thread.
 */
package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MinePresenter$AjcClosure5 extends AroundClosure {

	public MinePresenter$AjcClosure5(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		MinePresenter.getSkinBgBitmap_aroundBody4((MinePresenter) (state[0]), (java.lang.String) (state[1]),
				(java.lang.String) (state[2]), (JoinPoint) (state[3]));

		return null;
	}
}

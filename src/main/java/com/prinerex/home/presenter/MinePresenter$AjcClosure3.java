/*
 * Holds the presenter, skin URL and join point, so the aspect can run the one-argument skin
 * background body on the thread it chooses.
 */
package com.prinerex.home.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MinePresenter$AjcClosure3 extends AroundClosure {

	public MinePresenter$AjcClosure3(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		MinePresenter.getSkinBgBitmap_aroundBody2((MinePresenter) (state[0]), (java.lang.String) (state[1]),
				(JoinPoint) (state[2]));

		return null;
	}
}

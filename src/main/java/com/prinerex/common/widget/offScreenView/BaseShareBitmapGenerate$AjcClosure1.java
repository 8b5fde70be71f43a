package com.prinerex.common.widget.offScreenView;

import app.share.bitmap.BaseShareBitmapGenerate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls getShareBitmapBody with state[0] as target, state[1] as callback, state[2] as join point.
 * Always returns null.
 */
public class BaseShareBitmapGenerate$AjcClosure1 extends AroundClosure {
	public BaseShareBitmapGenerate$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		BaseShareBitmapGenerate.getShareBitmapBody((BaseShareBitmapGenerate) state[0], (OnBitmapGenerateCallback) state[1], (JoinPoint) state[2]);
		return null;
	}
}

/*
 * Adapts HomeActivity.updateTipsBody to an AspectJ around closure, unpacking the activity and join
 * point from its state array.
 */
package com.prinerex.home;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateTipsClosure extends AroundClosure { public UpdateTipsClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; HomeActivity.updateTipsBody((HomeActivity)state[0], (JoinPoint)state[1]); return null; } }

/*
 * Runs the body of EmblemDialog.showEmblemResult when ThreadAspect invokes this closure: state[0]
 * holds the dialog, state[1] the boxed success flag, unboxed through Conversions, and state[2] the
 * join point.
 */
package com.prinerex.homeachievement.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EmblemDialog$AjcClosure3 extends AroundClosure {
    public EmblemDialog$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        EmblemDialog.showEmblemResult_aroundBody2((EmblemDialog) this.state[0], Conversions.booleanValue(this.state[1]), (JoinPoint) this.state[2]);
        return null;
    }
}

/*
 * Runs the body of EmblemDialog.showEmblem when ThreadAspect invokes this closure, taking the
 * dialog from state[0] and the join point from state[1]; it returns null.
 */
package com.prinerex.homeachievement.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmblemDialog$AjcClosure1 extends AroundClosure {
    public EmblemDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        EmblemDialog.showEmblem_aroundBody0((EmblemDialog) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}

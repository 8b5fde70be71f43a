/*
 * Holds the fragment and join point so ThreadAspect can run updateMessageTips_aroundBody0 later,
 * on the executor it chooses.
 */
package com.prinerex.user.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageFragment$AjcClosure1 extends AroundClosure {
    public MessageFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] must be the MessageFragment and state[1] its JoinPoint, in the order
        // updateMessageTips packs them.
        Object[] state = this.state;
        MessageFragment.updateMessageTips_aroundBody0((MessageFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

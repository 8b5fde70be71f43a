/*
 * Holds the fragment, a question id and a boxed like flag, so ThreadAspect can later run the
 * static afterFavourQuestion body.
 */
package com.prinerex.openclass.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenClassQuestionListFragment$AjcClosure3 extends AroundClosure {
    public OpenClassQuestionListFragment$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state matches afterFavourQuestion's packing, {fragment, questionId, Boolean,
        // JoinPoint}; Conversions.booleanValue turns state[2] back into a boolean.
        OpenClassQuestionListFragment.afterFavourQuestion_aroundBody2((OpenClassQuestionListFragment) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

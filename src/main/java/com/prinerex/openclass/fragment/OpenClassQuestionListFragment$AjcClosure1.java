/*
 * Holds an OpenClassQuestionListFragment and a question list answer, so ThreadAspect can later run
 * the static updateData body.
 */
package com.prinerex.openclass.fragment;

import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClassQuestionListFragment$AjcClosure1 extends AroundClosure {
    public OpenClassQuestionListFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the state in the order updateData packs it, {fragment, data, JoinPoint}; args is
        // ignored, and null is returned.
        OpenClassQuestionListFragment.updateData_aroundBody0((OpenClassQuestionListFragment) state[0], (ModelOpenClassLessonQuestionList) state[1], (JoinPoint) state[2]);
        return null;
    }
}

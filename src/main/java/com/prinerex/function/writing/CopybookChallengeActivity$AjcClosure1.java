/*
 * Defers a CopybookChallengeActivity call for AspectJ: run passes the activity, a list of
 * CopiesModel and the JoinPoint from its state array to updateUserRankingInfo_aroundBody0.
 */
package com.prinerex.function.writing;

import com.prinerex.common.http.model.resp.ModelBookCopyUserList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import java.util.List;

public class CopybookChallengeActivity$AjcClosure1 extends AroundClosure {
    public CopybookChallengeActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The list cast is unchecked, so a list of another element type gets through here and
        // fails only where its elements are read.
        CopybookChallengeActivity.updateUserRankingInfo_aroundBody0((CopybookChallengeActivity) state[0], (List<ModelBookCopyUserList.CopiesModel>) state[1], (JoinPoint) state[2]);
        return null;
    }
}

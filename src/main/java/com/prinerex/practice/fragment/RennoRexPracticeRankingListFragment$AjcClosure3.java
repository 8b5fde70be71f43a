/*
 * Around closure for updateMyPracticeInfo: run reads the fragment, the info, the boxed ranking and
 * the join point from the state array. It unboxes the ranking with Conversions.intValue, calls
 * updateMyPracticeInfo_aroundBody2 and returns null.
 */
package com.prinerex.practice.fragment;

import com.prinerex.common.http.model.resp.ModelPracticePeopleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RennoRexPracticeRankingListFragment$AjcClosure3 extends AroundClosure {
    public RennoRexPracticeRankingListFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RennoRexPracticeRankingListFragment.updateMyPracticeInfo_aroundBody2((RennoRexPracticeRankingListFragment) state[0], (ModelPracticePeopleInfo) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

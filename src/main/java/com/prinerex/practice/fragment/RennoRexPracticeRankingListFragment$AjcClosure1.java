/*
 * Around closure for updateHeader: run unpacks the fragment, the header list and the join point
 * from the state array, in that order. It then calls the static body updateHeader_aroundBody0 with
 * them and returns null.
 */
package com.prinerex.practice.fragment;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RennoRexPracticeRankingListFragment$AjcClosure1 extends AroundClosure {
    public RennoRexPracticeRankingListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RennoRexPracticeRankingListFragment.updateHeader_aroundBody0((RennoRexPracticeRankingListFragment) state[0], (ArrayList) state[1], (JoinPoint) state[2]);
        return null;
    }
}

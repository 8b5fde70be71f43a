/*
 * Packs a deferred call to CommunityFollowPresenter.showShareDialogBody for ThreadAspect to
 * invoke. run ignores its arguments and reads the state array as presenter, info, picPath,
 * userHeaderPath and join point, then returns null.
 */
package com.prinerex.home.presenter;

import com.prinerex.common.http.model.resp.ModelCommunityHotList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityFollowPresenter$ShowShareDialogClosure extends AroundClosure {
    public CommunityFollowPresenter$ShowShareDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunityFollowPresenter.showShareDialogBody((CommunityFollowPresenter)state[0], (ModelCommunityHotList.CommunityInfo)state[1], (String)state[2], (String)state[3], (JoinPoint)state[4]);
        return null;
    }
}

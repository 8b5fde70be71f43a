/*
 * Loads a target user's profile into the attached fragment and toggles whether the current user
 * follows that user. Each public request method wraps its arguments and a join point, built from
 * static parts prepared at class load, in a closure and hands it to
 * ThreadAspect.onCheckNetHttpExecutor. The static aroundBody methods forward to the private body
 * methods, which do the HTTP work. The profile load records the target id, and methodError reuses
 * it to reload the profile when the tagged follow request fails.
 */
package com.prinerex.user.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.UserMainFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.model.detail.UserFollowChangedEvent;

import java.util.HashMap;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class UserMainPresenter extends FontWriterPresenter<UserMainFragment> {
    /**
     * Static parts for the two method executions, filled by ajc$preClinit in the static
     * initializer before any request builds its join point.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("UserMainPresenter.java", UserMainPresenter.class);
        // The signature gives the method name, declaring class, parameter type and name and a void
        // return, so the join point describes the real request method.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestUserInfo", "com.prinerex.user.presenter.UserMainPresenter", "String", "targetUserId", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestFollowUser", "com.prinerex.user.presenter.UserMainPresenter", "ModelUserInfo", "model", "", "void"), 0);
    }

    /**
     * Set by each profile load; it is still null if a follow fails before any profile has loaded.
     */
    public String mTargetId;
    /**
     * Follow toggles run one at a time on this lock, so two quick taps cannot both read the same
     * is_friend value and send the same action.
     */
    public final Object followLocker = new Object();

    @Override public void methodError(QsException e) {
        super.methodError(e);
        // a failed follow request reloads the user info to restore the real state
        if (SEARCH_FRIEND_ACTION_TAG.equals(e.getRequestTag())) {
            requestUserInfo(mTargetId);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestUserInfo(String targetUserId) {
        // The argument array carries this presenter, the target id and a fresh join point for the
        // executor check.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new UserMainPresenter$AjcClosure1(new Object[]{this, targetUserId, Factory.makeJP(ajc$tjp_0, this, this, targetUserId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestUserInfo_aroundBody0(UserMainPresenter target, String targetUserId, JoinPoint point) {
        target.requestUserInfo$body(targetUserId);
    }

    private void requestUserInfo$body(String targetUserId) {
        // Stored before the request, so a later failed follow reloads this user even if this
        // request throws.
        this.mTargetId = targetUserId;
        UserHttp http = createHttpRequest(UserHttp.class);
        ModelUserInfo model = http.requestUserInfo(targetUserId);
        getView().updateHeader(model);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowUser(ModelUserInfo model) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new UserMainPresenter$AjcClosure3(new Object[]{this, model, Factory.makeJP(ajc$tjp_1, this, this, model)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestFollowUser_aroundBody2(UserMainPresenter target, ModelUserInfo model, JoinPoint point) {
        target.requestFollowUser$body(model);
    }

    private void requestFollowUser$body(ModelUserInfo model) {
        synchronized (followLocker) {
            // The tag lets methodError recognise this request's failure.
            SearcherHttp http = createHttpRequest(SearcherHttp.class, SEARCH_FRIEND_ACTION_TAG);
            // The action inverts the current state: is_friend false sends delete_tag "0" to
            // follow, and true sends "1" to unfollow.
            final boolean isFollow = !model.is_friend;
            String friendId = model.user_id;
            HashMap<String, String> params = new HashMap<>();
            params.put("delete_tag", isFollow ? "0" : "1");
            params.put("friends_id", friendId);
            params.put("user_id", UserConfig.getInstance().getUserId());
            // Only a "0" result changes the model and posts the event; any other result leaves
            // is_friend as it was.
            if ("0".equals(http.requestFollowUser(params).getResult())) {
                QsToast.show(isFollow ? "关注成功" : "已取消关注");
                model.is_friend = isFollow;
                QsHelper.eventPost(new UserFollowChangedEvent(friendId, isFollow));
            }
        }
    }

    private final static String SEARCH_FRIEND_ACTION_TAG = "UserHomePresenter_requestFollowUser";
}

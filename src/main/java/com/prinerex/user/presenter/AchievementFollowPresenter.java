/*
 * Runs two network operations for AchievementFollowFragment along one path: each public method
 * packs its arguments and a join point into a closure and passes it to ThreadAspect's
 * onCheckNetHttpExecutor. The closure's run reaches the static aroundBody method, which calls the
 * private body. Both static join-point parts are built in the static initializer before any call.
 * The list load writes into the fragment, while the follow toggle never touches the view and
 * reports through a toast and an event.
 */
package com.prinerex.user.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelAchievementFollow;
import com.prinerex.common.http.model.resp.ModelSearchUserList.FriendsModel;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.AchievementFollowFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.HashMap;
import java.util.List;

import app.model.detail.UserFollowChangedEvent;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * The users a user follows (achievement_type_follow) or the fans (achievement_type_fans), paged by
 * the date and id of the last user received; and following or unfollowing one of them.
 */
public class AchievementFollowPresenter extends FontWriterPresenter<AchievementFollowFragment> {
    /**
     * Describes requestFollowInfo(String targetUserId, String type, boolean loadMore); each call's
     * JoinPoint is made from it.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Describes requestFollowUser(FriendsModel user) and is used only when building that method's
     * join point.
     */
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AchievementFollowPresenter.java", AchievementFollowPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestFollowInfo", "com.prinerex.user.presenter.AchievementFollowPresenter", "String:String:boolean", "targetUserId:type:loadMore", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestFollowUser", "com.prinerex.user.presenter.AchievementFollowPresenter", "FriendsModel", "user", "", "void"), 0);
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowInfo(String targetUserId, String type, boolean loadMore) {
        // With three arguments, Factory.makeJP takes them as an Object[], while the closure state
        // lists them in parameter order followed by the join point.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new AchievementFollowPresenter$AjcClosure1(new Object[]{this, targetUserId, type, Conversions.booleanObject(loadMore), Factory.makeJP(ajc$tjp_0, this, this, new Object[]{targetUserId, type, Conversions.booleanObject(loadMore)})}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestFollowInfo_aroundBody0(AchievementFollowPresenter target, String targetUserId, String type, boolean loadMore, JoinPoint point) {
        target.requestFollowInfo$body(targetUserId, type, loadMore);
    }

    private void requestFollowInfo$body(String targetUserId, String type, boolean loadMore) {
        String date = "", lastId = "";
        List<FriendsModel> shown = getView().getData();
        // Both cursor values come from the same last row; for example, a list ending with a user
        // whose user_id is 42 sends that row's date and lastId 42. A first load sends two empty
        // strings.
        if (loadMore && !shown.isEmpty()) {
            FriendsModel last = shown.get(shown.size() - 1);
            date = last.date;
            lastId = last.user_id;
        }
        UserHttp http = createHttpRequest(UserHttp.class);
        // Only the exact string achievement_type_fans selects the fans list. Any other type loads
        // the follow list, and so does null, because equals is called on the literal.
        ModelAchievementFollow model = "achievement_type_fans".equals(type)
                ? http.requestAchievementFansList(targetUserId, date, lastId)
                : http.requestAchievementFollowList(targetUserId, date, lastId);
        // This check runs after the response because the fragment may detach mid-request; a
        // failure leaves the shown list as it was.
        if (isViewDetach() || !isSuccess(model, true)) return;
        if (loadMore) {
            getView().addData(model.users);
        } else {
            getView().setData(model.users);
        }
        paging(model.users);
    }

    /** Flips the follow state of the user; the list follows the UserFollowChangedEvent it posts. */
    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowUser(FriendsModel user) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new AchievementFollowPresenter$AjcClosure3(new Object[]{this, user, Factory.makeJP(ajc$tjp_1, this, this, user)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestFollowUser_aroundBody2(AchievementFollowPresenter target, FriendsModel user, JoinPoint point) {
        target.requestFollowUser$body(user);
    }

    private void requestFollowUser$body(FriendsModel user) {
        // The requested state is the opposite of the row's is_friend, and is_friend itself is not
        // written here.
        boolean isFollow = !user.is_friend;
        HashMap<String, String> params = new HashMap<>();
        // delete_tag is "0" to follow and "1" to unfollow; for example, is_friend true gives
        // isFollow false and sends "1".
        params.put("delete_tag", isFollow ? "0" : "1");
        params.put("friends_id", user.user_id);
        params.put("user_id", UserConfig.getInstance().getUserId());
        // On failure no toast is shown and no event is posted. There is no isViewDetach check here
        // because this path never touches the view.
        if (isSuccess(createHttpRequest(SearcherHttp.class).requestFollowUser(params), true)) {
            QsToast.show(isFollow ? "关注成功" : "已取消关注");
            QsHelper.eventPost(new UserFollowChangedEvent(user.user_id, isFollow));
        }
    }
}

/*
 * Lists users on the HTTP executor: the recommended users, or those matching a keyword. It also
 * follows or unfollows a listed user. Each public method packs its arguments into its own closure,
 * which ThreadAspect runs, and the closure reaches the private body through a static aroundBody
 * method. Both list requests end in showPage, which shares one pageIndex. Following reports its
 * outcome by toast and event instead of editing the list.
 */
package com.prinerex.searcher.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.model.req.ModelSearchUserReq;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.http.model.resp.ModelSearchUserList.FriendsModel;
import com.prinerex.common.model.UserConfig;
import com.prinerex.searcher.fragment.SearchUserFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.HashMap;

import app.model.detail.UserFollowChangedEvent;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * Users found by a keyword, or the recommended users while there is none (pages from 1), and
 * following or unfollowing one of them.
 */
public class SearchUserPresenter extends FontWriterPresenter<SearchUserFragment> {
    /**
     * Each of the three static parts describes one public method's execution. tjp_0 is recommend,
     * tjp_1 is search and tjp_2 is follow, matching closures 1, 3 and 5.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("SearchUserPresenter.java", SearchUserPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestRecommendData", "com.prinerex.searcher.presenter.SearchUserPresenter", "boolean:boolean", "loadMore:showLoading", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestSearchUser", "com.prinerex.searcher.presenter.SearchUserPresenter", "String:boolean", "keyword:loadMore", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestFollowUser", "com.prinerex.searcher.presenter.SearchUserPresenter", "FriendsModel", "user", "", "void"), 0);
    }

    /**
     * Shared by the recommended list and the search list. A refresh of either resets it to 1. A
     * load-more on one list right after a page of the other would therefore continue the other
     * list's count.
     */
    public int pageIndex = 1;

    @ThreadPoint(ThreadType.HTTP)
    public void requestRecommendData(boolean loadMore, boolean showLoading) {
        // The state order here is this, boxed loadMore, boxed showLoading, join point, which
        // SearchUserPresenter$AjcClosure1 unboxes by index.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SearchUserPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(loadMore), Conversions.booleanObject(showLoading), Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(loadMore), Conversions.booleanObject(showLoading))}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestRecommendData_aroundBody0(SearchUserPresenter target, boolean loadMore, boolean showLoading, JoinPoint point) {
        target.requestRecommendData$body(loadMore, showLoading);
    }

    private void requestRecommendData$body(boolean loadMore, boolean showLoading) {
        // The loading indicator wraps only the request. It is closed before showPage runs, whether
        // the answer succeeded or not.
        if (showLoading) getView().loading();
        int page = loadMore ? pageIndex + 1 : 1;
        ModelSearchUserList model = createHttpRequest(SearcherHttp.class).requestSearchRecommend(page);
        if (showLoading) getView().loadingClose();
        showPage(model, page, loadMore);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestSearchUser(String keyword, boolean loadMore) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SearchUserPresenter$AjcClosure3(new Object[]{this, keyword, Conversions.booleanObject(loadMore), Factory.makeJP(ajc$tjp_1, this, this, keyword, Conversions.booleanObject(loadMore))}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestSearchUser_aroundBody2(SearchUserPresenter target, String keyword, boolean loadMore, JoinPoint point) {
        target.requestSearchUser$body(keyword, loadMore);
    }

    private void requestSearchUser$body(String keyword, boolean loadMore) {
        int page = loadMore ? pageIndex + 1 : 1;
        // The keyword and the page go in a request object. A load-more after page 2 sends
        // pageIndex 3.
        ModelSearchUserReq req = new ModelSearchUserReq();
        req.search = keyword;
        req.pageIndex = page;
        showPage(createHttpRequest(SearcherHttp.class).requestSearchUser(req), page, loadMore);
    }

    private void showPage(ModelSearchUserList model, int page, boolean loadMore) {
        // If the view has detached or the answer failed, nothing is shown and pageIndex is kept,
        // so a retry asks for the same page.
        if (isViewDetach() || !isSuccess(model, true)) return;
        pageIndex = page;
        if (loadMore) {
            getView().addData(model.friends);
        } else {
            getView().setData(model.friends);
        }
        // paging receives the same friends list that was shown, so the view pages on the server's
        // user count.
        paging(model.friends);
    }

    /** Flips the follow state of the user; the list follows the UserFollowChangedEvent it posts. */
    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowUser(FriendsModel user) {
        // The state order here is this, user, join point, which SearchUserPresenter$AjcClosure5
        // casts back by index.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SearchUserPresenter$AjcClosure5(new Object[]{this, user, Factory.makeJP(ajc$tjp_2, this, this, user)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestFollowUser_aroundBody4(SearchUserPresenter target, FriendsModel user, JoinPoint point) {
        target.requestFollowUser$body(user);
    }

    private void requestFollowUser$body(FriendsModel user) {
        // The request asks for the opposite of the current state. A user who is not a friend is
        // followed with delete_tag "0", and a friend is unfollowed with delete_tag "1".
        boolean isFollow = !user.is_friend;
        HashMap<String, String> params = new HashMap<>();
        params.put("delete_tag", isFollow ? "0" : "1");
        params.put("friends_id", user.user_id);
        params.put("user_id", UserConfig.getInstance().getUserId());
        // This method never changes user.is_friend itself. On success it shows a toast and posts
        // the new state in an event, keyed by the followed user's id.
        if (isSuccess(createHttpRequest(SearcherHttp.class).requestFollowUser(params), true)) {
            QsToast.show(isFollow ? "关注成功" : "已取消关注");
            QsHelper.eventPost(new UserFollowChangedEvent(user.user_id, isFollow));
        } else {
            // the row's label was flipped at the tap: show the state as it is
            getView().notifyDataSetChanged();
        }
    }
}

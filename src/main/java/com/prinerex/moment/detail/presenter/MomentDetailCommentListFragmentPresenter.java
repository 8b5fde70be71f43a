/*
 * Loads a moment's comments page by page and feeds them to the comment-list fragment. A `lastId`
 * cursor, kept across calls, holds the id of the last comment received. getCommentList runs under
 * ThreadType.HTTP through ThreadAspect. On a successful response it either replaces or appends the
 * list, moves the cursor, calls paging, and publishes the comment count both as a posted event and
 * directly to the view. updateListState is marked ThreadType.MAIN and goes through ThreadAspect's
 * onMainExecutor to show or hide the list footer.
 */
package com.prinerex.moment.detail.presenter;

import android.view.View;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.req.ModelMomentCommentReq;
import com.prinerex.common.http.model.resp.ModelMomentComments;
import com.prinerex.moment.detail.fragment.MomentDetailCommentListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;

import app.image.SignUtils;
import app.event.MomentCommentCountUpdatedEvent;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailCommentListFragmentPresenter extends FontWriterPresenter<MomentDetailCommentListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MomentDetailCommentListFragmentPresenter.java", MomentDetailCommentListFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getCommentList", "com.prinerex.moment.detail.presenter.MomentDetailCommentListFragmentPresenter", "boolean:String", "isRefresh:momentId", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "updateListState", "com.prinerex.moment.detail.presenter.MomentDetailCommentListFragmentPresenter", "boolean", "showFooter", "", "void"), 0);
    }


    /**
     * Paging cursor. It stays null until the first successful load, so a load-more issued before
     * any refresh sends a null last_id.
     */
    public String lastId;

    @ThreadPoint(ThreadType.HTTP)
    public void getCommentList(boolean isRefresh, String momentId) {
        // The boolean is boxed for the closure's Object array. getCommentList_aroundBody0 passes
        // it on unboxed to getCommentList$body.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MomentDetailCommentListFragmentPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isRefresh), momentId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isRefresh), momentId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void getCommentList_aroundBody0(MomentDetailCommentListFragmentPresenter target, boolean isRefresh, String momentId, JoinPoint point) {
        target.getCommentList$body(isRefresh, momentId);
    }

    private void getCommentList$body(boolean isRefresh, String momentId) {
        MomentHttp http = createHttpRequest(MomentHttp.class);

        ModelMomentCommentReq req = new ModelMomentCommentReq();
        // Refresh asks from "0" and restarts paging only when it succeeds. Load-more reuses the
        // last cursor.
        req.last_id = isRefresh ? "0" : lastId;
        req.dynamic_id = momentId;
        req.token = SignUtils.sign(req.dynamic_id + req.sys + SignUtils.sign(req.clientSW + req.t));
        ModelMomentComments resp = http.getMomentComments(req);
        // On a failed response nothing changes: list, cursor, footer and count all keep their
        // previous state.
        if (isSuccess(resp)) {
            if (isRefresh) {
                // Reset to "0" first, then overwritten below when the page is non-empty. An empty
                // refresh therefore leaves the cursor at "0".
                lastId = "0";
                getView().setData(resp.info.comment_list);
                // Footer is visible only when the refresh returned at least one comment. A null or
                // empty list hides it.
                updateListState(resp.info.comment_list != null && resp.info.comment_list.size() > 0);
            } else {
                getView().addData(resp.info.comment_list);
            }
            // The cursor advances to the last comment's id. For example, a page ending in
            // comment_id "29" makes the next load-more send last_id "29". An empty or null page
            // leaves the cursor where it was, so a repeated load-more asks for the same page.
            if (resp.info.comment_list != null && !resp.info.comment_list.isEmpty()) {
                lastId = resp.info.comment_list.get(resp.info.comment_list.size() - 1).comment_id;
            }
            paging(resp.info.comment_list);

            // The same converted count goes to subscribers of the event and to this fragment, so
            // both show one value.
            QsHelper.eventPost(new MomentCommentCountUpdatedEvent(ScreenUtils.toIntSafe(resp.info.comment_count)));//更新评论数

            getView().setMomentCommentCount(ScreenUtils.toIntSafe(resp.info.comment_count));
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean showFooter) {
        // Called from the HTTP-thread body, this hands the footer change to onMainExecutor rather
        // than touching the view directly.
        ThreadAspect.aspectOf().onMainExecutor(new MomentDetailCommentListFragmentPresenter$AjcClosure3(new Object[]{this, Conversions.booleanObject(showFooter), Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(showFooter))}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateListState_aroundBody2(MomentDetailCommentListFragmentPresenter target, boolean showFooter, JoinPoint point) {
        target.updateListState$body(showFooter);
    }

    private void updateListState$body(boolean showFooter) {
        View fv = getView().getFooterView();
        // getFooterView may return null, in which case visibility is left untouched.
        if (fv != null) {
            fv.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        }
    }
}

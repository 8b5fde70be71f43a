/*
 * getFavourList does not run the request itself: it packs its arguments into a
 * MomentDetailFavourListFragmentPresenter$AjcClosure1 and hands that to ThreadAspect. The closure
 * later calls getFavourList_aroundBody0, which calls getFavourList$body. The body signs and sends
 * the request, then fills or extends the list and moves the lastId cursor.
 */
package com.prinerex.moment.detail.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.req.ModelMomentCommentReq;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.common.http.model.resp.ModelMomentFavours.ModelMomentFavourInfo;
import com.prinerex.moment.detail.fragment.MomentDetailFavourListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import java.util.List;

import app.event.MomentCollectCountUpdatedEvent;
import app.image.SignUtils;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * Pages the people who liked a moment, with the collect_id of the last one received as the cursor
 * (signed like the comment list's request, which has the same form), and posts the like count for the tab's label.
 */
public class MomentDetailFavourListFragmentPresenter extends FontWriterPresenter<MomentDetailFavourListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MomentDetailFavourListFragmentPresenter.java", MomentDetailFavourListFragmentPresenter.class);
        // Built once, at class load, and paired with each call's own arguments by Factory.makeJP.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getFavourList", "com.prinerex.moment.detail.presenter.MomentDetailFavourListFragmentPresenter", "boolean:String", "isRefresh:momentId", "", "void"), 0);
    }

    /**
     * Holds the cursor between calls, with "0" meaning the first page. Only successful responses
     * change it.
     */
    public String lastId = "0";

    @ThreadPoint(ThreadType.HTTP)
    public void getFavourList(boolean isRefresh, String momentId) {
        // The state order {this, boxed isRefresh, momentId, JoinPoint} must match the casts in
        // AjcClosure1.run. ThreadAspect decides when and where the body runs.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MomentDetailFavourListFragmentPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isRefresh), momentId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isRefresh), momentId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void getFavourList_aroundBody0(MomentDetailFavourListFragmentPresenter target, boolean isRefresh, String momentId, JoinPoint point) {
        target.getFavourList$body(isRefresh, momentId);
    }

    private void getFavourList$body(boolean isRefresh, String momentId) {
        ModelMomentCommentReq req = new ModelMomentCommentReq();
        // A refresh asks from "0", and resets the cursor only when it succeeds.
        req.last_id = isRefresh ? "0" : lastId;
        req.dynamic_id = momentId;
        // Nested signature: clientSW and t are signed first, and that result is appended after
        // dynamic_id and sys and signed again. dynamic_id must therefore be set before this line.
        req.token = SignUtils.sign(req.dynamic_id + req.sys + SignUtils.sign(req.clientSW + req.t));
        ModelMomentFavours resp = createHttpRequest(MomentHttp.class).getMomentFavours(req);
        // If the view is gone, the response failed or info is null, nothing changes, lastId
        // included.
        if (isViewDetach() || !isSuccess(resp) || resp.info == null) return;
        if (isRefresh) lastId = "0";
        List<ModelMomentFavourInfo> list = resp.info.collect_list;
        if (isRefresh) {
            getView().setData(list);
        } else {
            getView().addData(list);
        }
        // The next load continues after the last item received; for example, a page ending in
        // collect_id "57" makes the next request send "57". An empty or null page leaves the
        // cursor unchanged.
        if (list != null && !list.isEmpty()) lastId = list.get(list.size() - 1).collect_id;
        paging(list);
        // The count is posted after every successful page, load-more pages included.
        QsHelper.eventPost(new MomentCollectCountUpdatedEvent(ScreenUtils.toIntSafe(resp.info.collect_count)));
    }
}

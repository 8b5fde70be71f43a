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
import app.event.IntHolder2;
import app.util.ScreenUtils;

public class MomentDetailCommentListFragmentPresenter extends FontWriterPresenter<MomentDetailCommentListFragment> {

    public String lastId;

    @ThreadPoint(ThreadType.HTTP)
    public void getCommentList(boolean isRefresh, String momentId) {
        if (isRefresh) {
            // Refresh restarts paging from "0". Load-more reuses the last cursor.
            lastId = "0";
        }
        MomentHttp http = createHttpRequest(MomentHttp.class);

        ModelMomentCommentReq req = new ModelMomentCommentReq();
        req.last_id = lastId;
        req.dynamic_id = momentId;
        req.token = SignUtils.sign(req.dynamic_id + req.sys + SignUtils.sign(req.clientSW + req.t));
        ModelMomentComments resp = http.getMomentComments(req);
        if (isSuccess(resp)) {
            if (isRefresh) {
                getView().setData(resp.info.comment_list);
                // The footer shows only when the first page has comments.
                updateListState(resp.info.comment_list != null && resp.info.comment_list.size() > 0);
            } else {
                getView().addData(resp.info.comment_list);
            }
            // The cursor advances only on a non-empty page, so an empty page leaves lastId on the
            // last loaded comment.
            if (resp.info.comment_list != null && !resp.info.comment_list.isEmpty()) {
                lastId = resp.info.comment_list.get(resp.info.comment_list.size() - 1).comment_id;
            }
            paging(resp.info.comment_list);

            // Posts the count for other listeners as well as updating this view.
            QsHelper.eventPost(new IntHolder2(ScreenUtils.toIntSafe(resp.info.comment_count)));//更新评论数

            getView().setMomentCommentCount(ScreenUtils.toIntSafe(resp.info.comment_count));
        }
    }

    /**
     * Marked MAIN because it touches a view but is called from the list load on the HTTP thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean showFooter) {
        View fv = getView().getFooterView();
        if (fv != null) {
            fv.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        }
    }
}

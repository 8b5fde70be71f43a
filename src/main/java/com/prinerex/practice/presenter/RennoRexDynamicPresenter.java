/*
 * Loads a copybook's activity feed, choosing one of two endpoints and one of two token formulas by
 * copybook type. The results either replace the fragment's list or are appended to it. Paging is
 * keyed on the items already shown: on load-more, setReqData reads the view's current list and
 * sends its last item's dynamic_id and date. That view list must therefore hold earlier results in
 * order. Paging and the total count are updated only for a successful response.
 */
package com.prinerex.practice.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexDynamicReq;
import com.prinerex.common.http.model.resp.ModelRennoRexDynamicInfo;
import com.prinerex.common.http.model.resp.ModelRennoRexDynamicList;
import com.prinerex.practice.fragment.RennoRexDynamicFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.SignUtils;

import java.util.List;

public class RennoRexDynamicPresenter extends FontWriterPresenter<RennoRexDynamicFragment> {
    public RennoRexHttp http;

    /**
     * 获取字帖动态列表
     *
     * @param rennoRexId     字帖id
     * @param rennoRexType   字帖类型
     * @param userId         查询用户id，可为空
     * @param isLoadingMore true 上拉刷新   false 下拉刷新
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestDynamicData(String rennoRexId, String rennoRexType, String userId, boolean isLoadingMore) {
        if (http == null) http = createHttpRequest(RennoRexHttp.class);

        ModelRennoRexDynamicReq req = new ModelRennoRexDynamicReq();
        req.book_id = rennoRexId;
        // A null or empty userId becomes "", so get_user_id is never null.
        req.get_user_id = TextUtils.isEmpty(userId) ? "" : userId;
        setReqData(req, isLoadingMore, rennoRexType);

        ModelRennoRexDynamicList dynamicList;
        // Type "0" uses the plain list endpoint. Any other value, including null, uses the camera
        // endpoint. setReqData applies the same test to pick its token formula, so the two must
        // change together.
        if ("0".equals(rennoRexType)) {
            dynamicList = http.requestRennoRexDynamicList(req);
        } else {
            dynamicList = http.requestRennoRexCameraDynamicList(req);
        }
        if (isSuccess(dynamicList)) {
            if (isLoadingMore) getView().addData(dynamicList.data);
            else getView().setData(dynamicList.data);
            paging(dynamicList.data);
            getView().updateTotalCount(dynamicList.totalcount);
        }
    }

    /**
     * 填充请求参数：时间戳、签名，加载更多时附带最后一条动态的id和日期
     *
     * @param req   请求参数
     * @param isLoadingMore   true 上拉刷新   false 下拉刷新
     * @param rennoRexType    字帖类型
     */
    private void setReqData(ModelRennoRexDynamicReq req, boolean isLoadingMore, String rennoRexType) {
        if (req != null) {
            // t is set here, before the token is computed from it.
            req.t = System.currentTimeMillis();

            if ("0".equals(rennoRexType))
                req.token = SignUtils.sign(req.t + SignUtils.sign(req.sys + req.book_id));
            else req.token = SignUtils.sign(req.book_id + SignUtils.sign(req.t + req.sys));

            if (isLoadingMore) {
                List<ModelRennoRexDynamicInfo> dataList = getView().getData();
                // If the list is empty, load-more sends no last_id or last_date, so the request
                // looks like a first page.
                if (!dataList.isEmpty()) {
                    ModelRennoRexDynamicInfo lastItem = dataList.get(dataList.size() - 1);
                    req.last_id = lastItem.dynamic_id;
                    req.last_date = lastItem.date;
                }
            }
        }
    }
}

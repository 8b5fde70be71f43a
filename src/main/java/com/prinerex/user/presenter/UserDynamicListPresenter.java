package com.prinerex.user.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.req.ModelUserMomentListReq;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.user.fragment.UserDynamicListFragment;
import com.prinerex.user.fragment.UserMainFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.SignUtils;

import java.util.ArrayList;

public class UserDynamicListPresenter extends FontWriterPresenter<UserDynamicListFragment> {
    public String lastData;

    @ThreadPoint(ThreadType.HTTP)
    public void requestDynamicList(String targetUserId, boolean isLoadingMore, UserMainFragment.OnChildListTitleChanged listener) {
        UserHttp http = createHttpRequest(UserHttp.class);
        ModelUserMomentListReq req = new ModelUserMomentListReq();
        req.get_user_id = targetUserId;
        // Pages by the date of the last moment received; the cursor is null until a page arrives.
        req.last_date = lastData;
        // Must run after get_user_id is set, because the token hash covers it.
        setToken(req);
        ModelMomentInfoList info = http.requestUserMomentList(req);
        if (isSuccess(info) && info.info != null) {
            if (isLoadingMore) {
                getView().addData(info.info.data);
            } else {
                getView().setData(info.info.data);
                getView().setFooterVisible(info.info.data != null && !info.info.data.isEmpty());
            }
            paging(info.info.data);
            if (info.info.data != null && !info.info.data.isEmpty()) {
                lastData = info.info.data.get(info.info.data.size() - 1).date;
            }

            if (listener != null) {
                listener.onChanged(1, info.info.totalcount);
            }
        } else {
            // A success with no info is paged as an empty list, so paging treats it as the end.
            if (isSuccess(info) && info.info == null) {
                paging(new ArrayList<ModelMomentInfo.ModelMomentInfoDetail>());
            }
        }
    }

    private void setToken(ModelUserMomentListReq req) {
        // The token is hash(t + hash(sys + get_user_id) + clientSW); changing any of these fields
        // after this call makes it stale.
        req.token = SignUtils.sign(req.t + SignUtils.sign(req.sys + req.get_user_id) + req.clientSW);
    }
}

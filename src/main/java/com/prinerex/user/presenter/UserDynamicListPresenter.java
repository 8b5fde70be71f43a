/*
 * Loads a user's moments page by page into UserDynamicListFragment. Each request builds a signed
 * ModelUserMomentListReq carrying the target user and the lastData date cursor. On success it
 * fills or extends the list, moves the cursor to the last moment's date and reports the total to
 * the listener in slot 1. A successful response without an info block still calls paging, with an
 * empty list.
 */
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
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class UserDynamicListPresenter extends FontWriterPresenter<UserDynamicListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("UserDynamicListPresenter.java", UserDynamicListPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestDynamicList", "com.prinerex.user.presenter.UserDynamicListPresenter", "String:boolean:UserMainFragment.OnChildListTitleChanged", "targetUserId:isLoadingMore:listener", "", "void"), 0);
    }

    /**
     * Date of the last moment received, sent as last_date on the next request; it is null until a
     * non-empty page arrives.
     */
    public String lastData;

    @ThreadPoint(ThreadType.HTTP)
    public void requestDynamicList(String targetUserId, boolean isLoadingMore, UserMainFragment.OnChildListTitleChanged listener) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new UserDynamicListPresenter$AjcClosure1(new Object[]{this, targetUserId, Conversions.booleanObject(isLoadingMore), listener, Factory.makeJP(ajc$tjp_0, this, this, new Object[]{targetUserId, Conversions.booleanObject(isLoadingMore), listener})}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestDynamicList_aroundBody0(UserDynamicListPresenter target, String targetUserId, boolean isLoadingMore, UserMainFragment.OnChildListTitleChanged listener, JoinPoint point) {
        target.requestDynamicList$body(targetUserId, isLoadingMore, listener);
    }

    private void requestDynamicList$body(String targetUserId, boolean isLoadingMore, UserMainFragment.OnChildListTitleChanged listener) {
        // A new UserHttp is created on each call instead of being kept in a field.
        UserHttp http = createHttpRequest(UserHttp.class);
        ModelUserMomentListReq req = new ModelUserMomentListReq();
        req.get_user_id = targetUserId;
        req.last_date = lastData;
        // Must come after get_user_id is set, because the user id is part of the signed input.
        setToken(req);
        ModelMomentInfoList info = http.requestUserMomentList(req);
        if (isSuccess(info) && info.info != null) {
            if (isLoadingMore) {
                getView().addData(info.info.data);
            } else {
                getView().setData(info.info.data);
                // The footer is shown on a refresh only when the page has moments.
                getView().setFooterVisible(info.info.data != null && !info.info.data.isEmpty());
            }
            paging(info.info.data);
            if (info.info.data != null && !info.info.data.isEmpty()) {
                lastData = info.info.data.get(info.info.data.size() - 1).date;
            }

            if (listener != null) {
                // Slot 1, where the book list reports slot 0.
                listener.onChanged(1, info.info.totalcount);
            }
        } else {
            if (isSuccess(info) && info.info == null) {
                // A success without an info block passes an empty list, so paging still receives a
                // result even though no data is shown.
                paging(new ArrayList<ModelMomentInfo.ModelMomentInfoDetail>());
            }
        }
    }

    private void setToken(ModelUserMomentListReq req) {
        // Nests two SignUtils.sign calls: the inner one signs sys followed by get_user_id, and the
        // outer one signs t, that inner result and clientSW joined in that order.
        req.token = SignUtils.sign(req.t + SignUtils.sign(req.sys + req.get_user_id) + req.clientSW);
    }
}

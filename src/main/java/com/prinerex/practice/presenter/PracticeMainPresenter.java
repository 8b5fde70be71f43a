/*
 * Fills the practice home page with three sequential requests on the HTTP thread: recommended font
 * groups, the user's practice counts and the first page of the user's copybooks. Each successful
 * answer updates its own part of the view. After all three, refreshing stops, and the content view
 * is shown if at least one succeeded; otherwise the error view is shown.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelRennoRexList;
import com.prinerex.common.http.model.resp.ModelRennoRexRecommendData;
import com.prinerex.common.http.model.resp.ModelUserPracticeInfo;
import com.prinerex.practice.fragment.PracticeMainFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.SignUtils;

/**
 * 练字主页: the recommended groups, the user's practice counts and the copybooks the user practises.
 */
public class PracticeMainPresenter extends FontWriterPresenter<PracticeMainFragment> {

    public RennoRexHttp http;

    @ThreadPoint(ThreadType.HTTP)
    public void requestData() {
        if (http == null) http = createHttpRequest(RennoRexHttp.class);
        // One timestamp serves both requests that are signed from getSys and getUserId.
        String t = String.valueOf(System.currentTimeMillis());
        ModelRennoRexRecommendData recommendData = http.requestRennoRexRecommendData(t, SignUtils.sign(getSys() + t));
        // shown is the running "anything succeeded" flag. The later requests can only set it to
        // true, never back to false.
        boolean shown = isSuccess(recommendData);
        if (shown) getView().updateRecommendFontGroup(recommendData);

        // This token is signed from the fresh request object's own user_id, sys and t fields, not
        // from the t taken above.
        BaseModelReq req = new BaseModelReq();
        req.token = SignUtils.sign(req.user_id + SignUtils.sign(req.sys + req.t));
        ModelUserPracticeInfo practiceInfo = http.requestUserPracticeInfo(req);
        if (isSuccess(practiceInfo)) {
            shown = true;
            getView().updateMyPracticeInfo(practiceInfo);
        }

        // the first page of my copybooks: no paging cursor
        ModelRennoRexList myList = http.requestMyRennoRexList("", "", t, SignUtils.sign(getUserId() + SignUtils.sign(getSys() + t)));
        if (isSuccess(myList)) {
            shown = true;
            getView().updateMyPracticeRennoRexInfo(myList.info);
        }
        // Runs whatever the three results were, so a pull-to-refresh always ends here.
        getView().stopRefreshing();
        if (shown) getView().showContentView();
        else getView().showErrorView();
    }
}

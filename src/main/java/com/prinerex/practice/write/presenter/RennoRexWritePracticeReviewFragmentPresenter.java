/*
 * Loads review info for a book and passes it to the fragment's refreshReviewInfo, flagged true
 * only when isSuccess accepts the response and its data is present. Before that, the share link is
 * extended with the request's own parameters and token.
 */
package com.prinerex.practice.write.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexInfoReq;
import com.prinerex.common.http.model.resp.ModelRennoRexReviewInfo;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;

import app.image.SignUtils;

public class RennoRexWritePracticeReviewFragmentPresenter extends FontWriterPresenter<RennoRexWritePracticeReviewFragment> {

    public RennoRexHttp rennoRexHttp;

    @ThreadPoint(ThreadType.HTTP)
    public void requestReviewInifo(String rennoRexId, String rennoRexType) {
        if (rennoRexHttp == null) {
            rennoRexHttp = createHttpRequest(RennoRexHttp.class, "initStartPractice-" + rennoRexId);
        }

        ModelRennoRexInfoReq req = new ModelRennoRexInfoReq();
        req.book_id = rennoRexId;
        req.type = rennoRexType;
        // This token orders its parts differently from the start-practice requests: sys, then a
        // signature of t plus book_id, then user_id.
        req.token = SignUtils.sign(req.sys + SignUtils.sign(req.t + req.book_id) + req.user_id);
        ModelRennoRexReviewInfo rennoRexInfo = rennoRexHttp.requestRennoRexReviewInfo(req);

        if (isSuccess(rennoRexInfo) && rennoRexInfo.data != null) {
            // Appends the signed request values as query parameters; with type "1" the string ends
            // in "&type=1".
            rennoRexInfo.data.shareInfo = rennoRexInfo.data.shareInfo + "&isworkdetail=0" +
                    "&user_id=" + req.user_id +
                    "&book_id=" + req.book_id +
                    "&sys=" + req.sys +
                    "&t=" + req.t +
                    "&token=" + req.token +
                    "&type=" + req.type;


            getView().refreshReviewInfo(true, rennoRexInfo);
        } else {
            // The response is passed even when it is null or lacks data.
            getView().refreshReviewInfo(false, rennoRexInfo);

        }
    }

    @Override
    public void methodError(QsException e) {
        super.methodError(e);
    }

}

/*
 * Checks a review book for updates by requesting start-practice info. A "0" result goes to
 * RennoRexUtil.initRennoRex with a ReviewInitListener, which later passes the info's date and
 * ini_path to the view. On a failed response or a request error the view is told false, with date
 * and ini_path when the response has info and null otherwise.
 */
package com.prinerex.practice.write.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexStartPracticeReq;
import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewDetailFragment;
import com.prinerex.practice.write.util.RennoRexUtil;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;

import app.image.SignUtils;

public class RennoRexWritePracticeReviewDetailFragmentPresenter extends FontWriterPresenter<RennoRexWritePracticeReviewDetailFragment> {

    public RennoRexHttp rennoRexHttp;


    @ThreadPoint(ThreadType.HTTP)
    public void checkUpdate(final String rennoRexId, final String rennoRexType) {
        if (rennoRexHttp == null) {
            rennoRexHttp = createHttpRequest(RennoRexHttp.class, "checkUpdate-" + rennoRexId);
        }
        ModelRennoRexStartPracticeReq req = new ModelRennoRexStartPracticeReq();
        req.book_id = rennoRexId;
        // Only type "1" is sent; any other value leaves req.type at the model's own value, while
        // the original rennoRexType still goes to initRennoRex.
        if ("1".equals(rennoRexType)) {
            req.type = rennoRexType;
        }
        // book_id is assigned first because the token signs it along with sys, user_id and t.
        req.token = SignUtils.sign(req.book_id + SignUtils.sign(req.sys + req.user_id) + req.t);
        ModelRennoRexStartPractice startPractice = rennoRexHttp.requestRennoRexInfoBeforeStartPractice(req);
        if (startPractice != null && "0".equals(startPractice.getResult())) {
            RennoRexUtil.initRennoRex(rennoRexId, rennoRexType, startPractice, new ReviewInitListener(this, rennoRexId, startPractice));
        } else {
            // a failed or empty response may carry no info
            ModelRennoRexStartPractice.ModelRennoRexStartPracticeInfo info = startPractice == null ? null : startPractice.info;
            getView().onInitStartFinished(false, rennoRexId, info == null ? null : info.date, info == null ? null : info.ini_path);
        }
    }

    @Override
    public void methodError(QsException e) {
        super.methodError(e);
        if (!TextUtils.isEmpty(String.valueOf(e.getRequestTag()))
                && String.valueOf(e.getRequestTag()).startsWith("checkUpdate")) {
            // Four-argument form: the id comes from the tag, e.g. "checkUpdate-9" gives "9", and
            // both date and path are null.
            getView().onInitStartFinished(false, String.valueOf(e.getRequestTag()).split("-")[1], null, null);
        }
    }
}

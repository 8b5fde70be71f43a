/*
 * Presenter for the write practice detail screen. It fetches start-practice info for a book; when
 * the result is "0" it passes the response to RennoRexUtil.initRennoRex with a WriteInitListener
 * that reports to the view, and otherwise reports failure at once. Unlike the camera presenter,
 * req.type is left at whatever the request model sets.
 */
package com.prinerex.practice.write.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexStartPracticeReq;
import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment;
import com.prinerex.practice.write.util.RennoRexUtil;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;

import app.image.SignUtils;

public class RennoRexWritePracticeDetailFragmentPresenter extends FontWriterPresenter<RennoRexWritePracticeDetailFragment> {

    public RennoRexHttp rennoRexHttp;

    @ThreadPoint(ThreadType.HTTP)
    public void initStartPractice(final String rennoRexId, final String rennoRexType) {
        if (rennoRexHttp == null) {
            rennoRexHttp = createHttpRequest(RennoRexHttp.class, "initStartPractice-" + rennoRexId);
        }
        ModelRennoRexStartPracticeReq req = new ModelRennoRexStartPracticeReq();
        req.book_id = rennoRexId;
        // Signed after book_id is assigned, since the token covers it together with sys, user_id
        // and t.
        req.token = SignUtils.sign(req.book_id + SignUtils.sign(req.sys + req.user_id) + req.t);
        ModelRennoRexStartPractice startPractice = rennoRexHttp.requestRennoRexInfoBeforeStartPractice(req);
        if (startPractice != null && "0".equals(startPractice.getResult())) {
            RennoRexUtil.initRennoRex(rennoRexId, rennoRexType, startPractice, new WriteInitListener(this, rennoRexId, startPractice));
        } else {
            getView().onInitStartFinished(false, rennoRexId, startPractice);
        }
    }

    @Override
    public void methodError(QsException e) {
        super.methodError(e);
        // A null tag becomes the text "null" through String.valueOf, which fails the prefix check,
        // so such errors go only to the base handler.
        if (!TextUtils.isEmpty(String.valueOf(e.getRequestTag()))
                && String.valueOf(e.getRequestTag()).startsWith("initStartPractice")) {
            // The id is the part after the first hyphen, e.g. "initStartPractice-7" gives "7"; no
            // response exists, so null is passed.
            getView().onInitStartFinished(false, String.valueOf(e.getRequestTag()).split("-")[1], null);
        }
    }
}

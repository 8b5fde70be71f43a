/*
 * Presenter for the camera practice detail screen. It asks the server for start-practice info and
 * hands a response with result "0" to RennoRexUtil.initRennoRex, whose CameraInitListener reports
 * back to the fragment. A missing or non-"0" result, or a request error caught in methodError,
 * reports failure to the view directly.
 */
package com.prinerex.practice.write.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexStartPracticeReq;
import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment;
import com.prinerex.practice.write.util.RennoRexUtil;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;

import app.image.SignUtils;

public class RennoRexCameraPracticeDetailFragmentPresenter extends FontWriterPresenter<RennoRexCameraPracticeDetailFragment> {

    /**
     * Created lazily on the first call and then reused; its tag carries the book id that
     * methodError reads back.
     */
    public RennoRexHttp rennoRexHttp;

    @ThreadPoint(ThreadType.HTTP)
    public void initStartPractice(String rennoRexId, String rennoRexType) {
        if (rennoRexHttp == null) {
            rennoRexHttp = createHttpRequest(RennoRexHttp.class, "initStartPracticeCamera-" + rennoRexId);
        }
        ModelRennoRexStartPracticeReq req = new ModelRennoRexStartPracticeReq();
        req.book_id = rennoRexId;
        // The camera flow always sends type "1", whatever rennoRexType is.
        req.type = "1";
        // book_id must be set before this line because the token signs it; sys, user_id and t are
        // read as the request object already holds them.
        req.token = SignUtils.sign(req.book_id + SignUtils.sign(req.sys + req.user_id) + req.t);
        ModelRennoRexStartPractice startPractice = rennoRexHttp.requestRennoRexInfoBeforeStartPractice(req);
        if (startPractice != null && "0".equals(startPractice.getResult())) {
            RennoRexUtil.initRennoRex(rennoRexId, rennoRexType, startPractice, new CameraInitListener(this, rennoRexId, startPractice));

        } else {
            getView().onInitStartFinished(false, rennoRexId, startPractice);
        }
    }

    @Override
    public void methodError(QsException e) {
        super.methodError(e);
        try {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // A null tag becomes the text "null" through String.valueOf, which fails the prefix check,
        // so such errors go only to the base handler.
        if (!TextUtils.isEmpty(String.valueOf(e.getRequestTag()))
                && String.valueOf(e.getRequestTag()).startsWith("initStartPracticeCamera")) {
            // Recovers the id from the tag, e.g. "initStartPracticeCamera-42" splits to "42"; the
            // response is null because none arrived.
            getView().onInitStartFinished(false, String.valueOf(e.getRequestTag()).split("-")[1], null);
        }
    }
}

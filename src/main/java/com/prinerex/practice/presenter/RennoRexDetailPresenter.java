/*
 * Loads the header details of one copybook over HTTP on the thread that ThreadPoint marks, hands
 * them to the fragment, then extends the returned share link and PDF link with signed query
 * parameters. book_id and type are set on the request before signing, because the token covers
 * book_id and both links repeat those request fields. setShareUrl runs after updateHeader, so the
 * links on headerResult are changed only after the view has been given the object.
 */
package com.prinerex.practice.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexInfoReq;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.practice.fragment.RennoRexDetailFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;

import app.image.SignUtils;

public class RennoRexDetailPresenter extends FontWriterPresenter<RennoRexDetailFragment> {
    public RennoRexHttp http;

    /**
     * 获取字帖详情头部数据
     *
     * @param rennoRexId   字帖id
     * @param rennoRexType 字帖类型
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestHeaderData(String rennoRexId, String rennoRexType) {
        if (http == null) http = createHttpRequest(RennoRexHttp.class);
        ModelRennoRexInfoReq req = new ModelRennoRexInfoReq();
        req.book_id = rennoRexId;
        req.type = rennoRexType;
        setReqData(req);
        ModelRennoRexInfo headerResult = http.requestRennoRexDetailData(req);
        getView().updateHeader(headerResult);

        setShareUrl(headerResult, req);
    }

    /**
     * The token is sign(book_id + sign(sys + user_id) + t). sys, user_id and t are not assigned in
     * this presenter, so they hold whatever ModelRennoRexInfoReq starts with.
     */
    private void setReqData(ModelRennoRexInfoReq req) {
        if (req != null)
            req.token = SignUtils.sign(req.book_id + SignUtils.sign(req.sys + req.user_id) + req.t);
    }

    private void setShareUrl(ModelRennoRexInfo headerResult, ModelRennoRexInfoReq req) {
        if (!TextUtils.isEmpty(headerResult.shareInfo)) {
            L.i(initTag(), "setShareUrl before:" + headerResult.shareInfo);
            // A link with no query parameters starts a query with "?" unless it already ends in
            // "?". A link that has parameters is joined with "&". For example, "/share" becomes
            // "/share?isworkdetail=1" and "/share?a=1" becomes "/share?a=1&isworkdetail=1".
            if (Uri.parse(headerResult.shareInfo).getQueryParameterNames().isEmpty()) {
                if (headerResult.shareInfo.endsWith("?")) headerResult.shareInfo += "isworkdetail=1";
                else headerResult.shareInfo += "?isworkdetail=1";
            } else headerResult.shareInfo += "&isworkdetail=1";

            // Appends the same request fields and token that were sent with the detail request.
            headerResult.shareInfo += "&sys=" + req.sys
                    + "&user_id=" + req.user_id
                    + "&book_id=" + req.book_id
                    + "&t=" + req.t + "&token=" + req.token
                    + "&type=" + req.type;

            L.i(initTag(), "setShareUrl after:" + headerResult.shareInfo);
        }
        if (!TextUtils.isEmpty(headerResult.h5_pdfpath)) {
            L.i(initTag(), "setPDFShareUrl before:" + headerResult.h5_pdfpath);
            // The PDF link uses the same "?" or "&" rule. Here sys opens the appended parameters
            // in place of the isworkdetail flag.
            if (Uri.parse(headerResult.h5_pdfpath).getQueryParameterNames().isEmpty()) {
                if (headerResult.h5_pdfpath.endsWith("?")) headerResult.h5_pdfpath += "sys=" + req.sys;
                else headerResult.h5_pdfpath += "?sys=" + req.sys;
            } else headerResult.h5_pdfpath += "&sys=" + req.sys;

            headerResult.h5_pdfpath += "&user_id=" + req.user_id
                    + "&book_id=" + req.book_id
                    + "&t=" + req.t + "&token=" + req.token
                    + "&type=" + req.type;

            L.i(initTag(), "setPDFShareUrl after:" + headerResult.h5_pdfpath);
        }
    }
}

/*
 * Fetches the copy ranking for one book over HTTP and hands the response to the CopyListActivity
 * view through refreshListShow.
 */
package com.prinerex.function.copybook.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.copybook.CopyListActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.SignUtils;

public class CopyListActivityPresenter extends FontWriterPresenter<CopyListActivity> {
    /**
     * The ThreadPoint annotation assigns this method to the HTTP thread type.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestRankingData(String bookId) {
        CopyHttp http = createHttpRequest(CopyHttp.class);
        String timestamp = System.currentTimeMillis() + "";
        String userId = UserConfig.getInstance().getUserId();
        // The signature covers bookId, the millisecond timestamp and the current user id, joined
        // in that order; the same timestamp string is sent with the request.
        String sign = SignUtils.sign(bookId + timestamp + userId);
        ModelBookCopyUserList modelBookCopyUserList = http.requestBookCopyRanking(bookId, timestamp, sign);
        getView().refreshListShow(modelBookCopyUserList);
    }
}

/*
 * Loads recommended copybooks for a font group page by page. Each request is signed with a fresh
 * timestamp and the group id. A refresh asks for page 1 and sets page to 2 on success. A load-more
 * asks for the current page and increments it only after success, so a failed load-more retries
 * the same page.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.resp.ModelRennoRexList;
import com.prinerex.practice.fragment.RennoRexListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.SignUtils;

public class RennoRexListPresenter extends FontWriterPresenter<RennoRexListFragment> {

    public RennoRexHttp http;
    /**
     * Next page to request. A refresh asks for page 1; only a successful response moves it on.
     */
    public int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestMoreRecommendRennoRex(String fontGroupId, boolean isLoadingMore) {
        if (http == null) http = createHttpRequest(RennoRexHttp.class);

        // The same t string is both signed and sent, so both must come from this one value.
        String t = String.valueOf(System.currentTimeMillis());
        String token = getToken(t, fontGroupId);
        ModelRennoRexList rennoRexList;
        if (isLoadingMore) {
            rennoRexList = http.requestRecommendRennoRexList(t, token, fontGroupId, page);
            if (isSuccess(rennoRexList)) {
                getView().addData(rennoRexList.info);
                paging(rennoRexList.info);
                page++;
            }
        } else {
            rennoRexList = http.requestRecommendRennoRexList(t, token, fontGroupId, 1);
            if (isSuccess(rennoRexList)) {
                page = 2;
                getView().setData(rennoRexList.info);
                paging(rennoRexList.info);
            }
        }
    }

    private String getToken(String t, String fontGroupId) {
        // The token is sign(fontGroupId + sign(getSys() + t)). For group "7", it is sign("7" +
        // sign(sys + t)).
        return SignUtils.sign(fontGroupId + SignUtils.sign(getSys() + t));
    }
}

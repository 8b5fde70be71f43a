/*
 * Loads one page of the user's copybooks on the HTTP thread named by @ThreadPoint. A refresh
 * replaces the view's data, and a load-more appends to it, using the last shown row as the cursor.
 * The request is signed with a fresh millisecond timestamp, and each successful page is handed to
 * paging.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.common.http.model.resp.ModelRennoRexList;
import com.prinerex.practice.fragment.MyRennoRexListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.SignUtils;

import java.util.List;

/**
 * 我的字帖 (viewType "0") and my practice history (viewType "1"): the copybooks the user practises, most
 * recently practised first. A load-more continues after the last shown book (its id and date).
 */
public class MyRennoRexListPresenter extends FontWriterPresenter<MyRennoRexListFragment> {

    /**
     * Created lazily by the first request and reused by later ones.
     */
    public RennoRexHttp http;

    @ThreadPoint(ThreadType.HTTP)
    public void requestMyRennoRexList(boolean isLoadingMore, String viewType) {
        if (http == null) http = createHttpRequest(RennoRexHttp.class);
        // Empty cursor values request the first page. A load-more also sends them when the view
        // has no rows yet.
        String infoIdMin = "";
        String lastlyDate = "";
        if (isLoadingMore) {
            List<ModelRennoRexInfo> shown = getView().getData();
            if (shown != null && !shown.isEmpty()) {
                ModelRennoRexInfo last = shown.get(shown.size() - 1);
                infoIdMin = last.book_id;
                lastlyDate = last.date;
            }
        }
        String t = String.valueOf(System.currentTimeMillis());
        // The token is built in two steps. The inner signature covers the system value plus the
        // timestamp t, and the outer one covers the user id prefixed to it. The same t is sent
        // beside the token.
        ModelRennoRexList list = http.requestMyRennoRexList(infoIdMin, lastlyDate, t, SignUtils.sign(getUserId() + SignUtils.sign(getSys() + t)));
        // A failed load-more leaves the view untouched. Only a failed refresh needs
        // stopRefreshing, so the refresh indicator does not stay on.
        if (isSuccess(list, !isLoadingMore)) {
            if (isLoadingMore) getView().addData(list.info);
            else getView().setData(list.info);
            paging(list.info);
        } else if (!isLoadingMore) {
            getView().stopRefreshing();
        }
    }
}

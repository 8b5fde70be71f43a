package com.prinerex.function.persionalmain.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.function.persionalmain.fragment.MyBookSetLaunchFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

public class MyBookSetLaunchPresenter extends FontWriterPresenter<MyBookSetLaunchFragment> {

    /**
     * Paging cursor: the set_id of the last item received. "0" requests the first page.
     */
    public String lastId;

    /**
     * Runs on the HTTP thread through ThreadPoint.
     */
    @ThreadPoint(ThreadType.HTTP) public void requestBookSetLaunchData(final boolean isLoadingMore, final String userId) {
        UserHttp http = createHttpRequest(UserHttp.class);
        if (isLoadingMore) {
            ModelBookGroupList.BookGroupListInfo result = http.requestMyBookSetLaunchList(lastId, "0", userId);
            if (isSuccess(result, true)) {
                getView().addData(result.fontset);
                paging(result.fontset);
                // A null or empty page leaves the cursor unchanged, so the next load sends the
                // same lastId again.
                if (result.fontset != null && !result.fontset.isEmpty()) {
                    lastId = result.fontset.get(result.fontset.size() - 1).set_id;
                }
            }
        } else {
            // A refresh always resets the cursor, even when the request then fails.
            lastId = "0";
            ModelBookGroupList.BookGroupListInfo result = http.requestMyBookSetLaunchList("0", "0", userId);
            if (isSuccess(result, true)) {
                getView().setData(result.fontset);
                paging(result.fontset);
                if (result.fontset != null && !result.fontset.isEmpty()) {
                    lastId = result.fontset.get(result.fontset.size() - 1).set_id;
                }
            }
        }
    }

}

package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.openclass.fragment.OpenClassReLookListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;

public class OpenClassReLookListPresenter extends FontWriterPresenter<OpenClassReLookListFragment> {
    // Id of the last loaded message, used as the paging cursor
    public String lastId;

    @ThreadPoint(ThreadType.HTTP)
    public void requestReLookData(boolean isLoadingMore, String lessonId) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        if (isLoadingMore) {
            ModelOpenClassReLookList reLookList = http.requestReLookListData(lessonId, lastId);
            if (isSuccess(reLookList)) {
                // When info is null, neither the view nor paging is touched.
                if (reLookList.info != null) {
                    getView().addData(reLookList.info.msg);
                    // paging gets the raw list, which may be null. lastId only advances on a
                    // non-empty page, so after an empty page the next load-more reuses the same
                    // cursor.
                    paging(reLookList.info.msg);

                    if (reLookList.info.msg != null && !reLookList.info.msg.isEmpty()) {
                        lastId = reLookList.info.msg.get(reLookList.info.msg.size() - 1).msg_id;
                    }
                }
            }
        } else {
            // The cursor is cleared before the request, so a failed refresh leaves lastId null.
            lastId = null;
            ModelOpenClassReLookList reLookList = http.requestReLookListData(lessonId, null);
            if (isSuccess(reLookList)) {
                if (reLookList.info != null) {
                    getView().setData(reLookList.info.msg);
                    paging(reLookList.info.msg);

                    if (reLookList.info.msg != null && !reLookList.info.msg.isEmpty()) {
                        lastId = reLookList.info.msg.get(reLookList.info.msg.size() - 1).msg_id;
                    }
                }
            }
        }
    }
}

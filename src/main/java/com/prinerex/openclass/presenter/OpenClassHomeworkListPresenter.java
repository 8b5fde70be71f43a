package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.openclass.fragment.OpenClassHomeworkListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;

import java.util.List;

/**
 * Loads the homework (moments) handed in for one lesson, a page at a time after the last shown id.
 */
public class OpenClassHomeworkListPresenter extends FontWriterPresenter<OpenClassHomeworkListFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestHomeworkList(String lessonId, boolean isLoadingMore) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        String lastId = null;
        List<ModelMomentInfo.ModelMomentInfoDetail> shown = getView().getData();
        if (isLoadingMore && shown != null && !shown.isEmpty()) lastId = shown.get(shown.size() - 1).dynamic_id;
        ModelMomentInfoList resp = http.requestHomeworkListData(lessonId, lastId);
        if (isSuccess(resp, !isLoadingMore) && resp.info != null) {
            if (isLoadingMore) {
                getView().addData(resp.info.data);
            } else {
                getView().setData(resp.info.data);
            }
            paging(resp.info.data);
        } else if (!isLoadingMore) {
            getView().stopRefreshing();
        }
    }
}

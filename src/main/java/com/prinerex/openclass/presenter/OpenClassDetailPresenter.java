package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;

/**
 * Loads one open class's detail (course, teacher, intro pictures, purchase state is_buy).
 */
public class OpenClassDetailPresenter extends FontWriterPresenter<OpenClassDetailFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestOpenClassDetailData(String classId) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenClassInfo resp = http.requestOpenClassDetailInfo(classId);
        if (isSuccess(resp, true) && resp.info != null) {
            getView().updateView(resp.info);
        } else {
            getView().updateView(null);
        }
    }
}

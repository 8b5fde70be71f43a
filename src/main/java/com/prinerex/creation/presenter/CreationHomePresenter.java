package com.prinerex.creation.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;
import com.prinerex.creation.CreationHomeActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;

/**
 * Creation home: asks the server for the user's calligrapher certification state.
 */
public class CreationHomePresenter extends FontWriterPresenter<CreationHomeActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestSirCertificationInfo() {
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelSirCertificationInfo info = http.requestSirCertificationInfo(new BaseModelReq());
        if (isSuccess(info)) {
            getView().updateSirInfo(info);
        }
    }
}

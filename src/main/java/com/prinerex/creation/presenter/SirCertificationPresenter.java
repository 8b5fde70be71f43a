package com.prinerex.creation.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelSirCertificationReq;
import com.prinerex.common.http.model.resp.ModelSirInfo;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.prinerex.creation.fragment.SirCertificationFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import app.encryption.EncryptionParams;
import app.event.model.detail.sir.CertificationStateEvent;

/**
 * Calligrapher certification form: the agreement text, the saved form, the SMS code and the upload.
 */
public class SirCertificationPresenter extends FontWriterPresenter<SirCertificationFragment> {

    /** Reads the agreement from the asset sir_agreement. */
    @ThreadPoint(ThreadType.WORK)
    public void readAgreeText() {
        Reader reader = null;
        try {
            reader = new InputStreamReader(QsHelper.getApplication().getAssets().open("sir_agreement"), "UTF-8");
            char[] buffer = new char[4 * 1024];
            StringBuilder content = new StringBuilder();
            int length;
            while ((length = reader.read(buffer)) != -1) {
                content.append(buffer, 0, length);
            }
            if (!isViewDetach()) getView().setAgreeText(content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamCloseUtils.close(reader);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestSirInfo() {
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelSirInfo model = http.requestSirInfo(new BaseModelReq());
        if (isSuccess(model) && model.info != null) {
            getView().updateView(model.info);
        }
    }

    public void getVerificationCode(String phone) {
        SMSVerifyHelper.getInstance().requestVerifyCode2(phone);
    }

    /** Checks the SMS code first; the form goes up only when the server accepts it. */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadSirInfo(ModelSirCertificationReq req, String code) {
        getView().loading();
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        BaseModel check = http.checkVerifyCode(req.user_phone, code);
        getView().loadingClose();
        if (check != null && "0".equals(check.getResult())) {
            uploadInfoWhenVerifyCodeSuccess(req);
        } else {
            QsToast.show(check != null && !TextUtils.isEmpty(check.getMessage()) ? check.getMessage() : "验证码错误");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void uploadInfoWhenVerifyCodeSuccess(ModelSirCertificationReq req) {
        getView().loading();
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        BaseModel model = http.uploadSirInfo(req);
        getView().loadingClose();
        if (isSuccess(model, true)) {
            getView().showUploadCompleteView();
            QsHelper.eventPost(new CertificationStateEvent("0"));
        }
    }
}

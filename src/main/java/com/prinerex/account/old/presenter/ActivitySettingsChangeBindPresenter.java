package com.prinerex.account.old.presenter;

import com.prinerex.account.old.ActivitySettingsChangeBind;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.encryption.EncryptionParams;

public class ActivitySettingsChangeBindPresenter extends FontWriterPresenter<ActivitySettingsChangeBind> {
    //获取验证码是否正确
    @ThreadPoint(ThreadType.HTTP)
    public void checkVerifyCode(String phone, String code) {
        // The loading view is closed after the request returns, ahead of both outcomes.
        getView().loading();
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        BaseModel model = http.checkVerifyCode(phone, code);
        getView().loadingClose();
        // Both checks must pass; comparing from the "0" literal keeps a null result from throwing.
        if (isSuccess(model) && "0".equals(model.getResult())) {
            getView().verifyCodeSuccess();
        } else {
            // A failed response shows the server's message; a missing response shows the fixed
            // fallback text.
            if (model != null) {
                QsToast.show(model.getMessage());
            } else {
                QsToast.show("验证码校验失败");
            }
        }
    }
}

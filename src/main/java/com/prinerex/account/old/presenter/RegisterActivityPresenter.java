package com.prinerex.account.old.presenter;

import com.prinerex.account.old.RegisterActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.encryption.EncryptionParams;

public class RegisterActivityPresenter extends FontWriterPresenter<RegisterActivity> {
    //获取验证码是否正确
    @ThreadPoint(ThreadType.HTTP)
    public void checkVerifyCode(String phone, String code) {
        // The loading view is closed after the request returns, before either outcome.
        getView().loading();
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        BaseModel model = http.checkVerifyCode(phone, code);
        getView().loadingClose();
        // Success requires both checks; "0".equals returns false, not throwing, for a null result.
        if (isSuccess(model) && "0".equals(model.getResult())) {
            getView().verifyCodeSuccess();
        } else {
            // A failed response shows its own message; a missing response shows the fixed fallback
            // text.
            if (model != null) {
                QsToast.show(model.getMessage());
            } else {
                QsToast.show("验证码校验失败");
            }
        }
    }
}

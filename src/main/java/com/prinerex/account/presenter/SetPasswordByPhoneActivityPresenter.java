/*
 * Changes a password using a phone number and a code, and reports the outcome to the
 * SetPasswordByPhoneActivity view. chanagePwd only wraps this, its arguments and a join point in a
 * closure for ThreadAspect. The work runs in chanagePwd$body, reached through
 * chanagePwd_aroundBody0. That body shows loading, calls changePwdByVerifyCode, closes loading,
 * and then reports success or shows a toast.
 */
package com.prinerex.account.presenter;

import android.text.TextUtils;

import com.prinerex.account.SetPasswordByPhoneActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.image.SignUtils;
import app.encryption.EncryptionParams;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SetPasswordByPhoneActivityPresenter extends FontWriterPresenter<SetPasswordByPhoneActivity> {
    /**
     * Join point metadata for chanagePwd, filled by ajc$preClinit in the static block before any
     * call can use it in Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("SetPasswordByPhoneActivityPresenter.java", SetPasswordByPhoneActivityPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "chanagePwd", "com.prinerex.account.presenter.SetPasswordByPhoneActivityPresenter", "String:String:String", "phone:password:code", "", "void"), 0);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void chanagePwd(String phone, String password, String code) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SetPasswordByPhoneActivityPresenter$AjcClosure1(new Object[]{this, phone, password, code, Factory.makeJP(ajc$tjp_0, this, this, new Object[]{phone, password, code})}).linkClosureAndJoinPoint(69648));
    }

    public static final void chanagePwd_aroundBody0(SetPasswordByPhoneActivityPresenter target, String phone, String password, String code, JoinPoint point) {
        target.chanagePwd$body(phone, password, code);
    }

    private void chanagePwd$body(String phone, String password, String code) {
        // The log line carries the phone number only, never the password or code, and it is
        // written before the request starts.
        L.i(initTag(), "requestRegister.....phone:" + phone);
        getView().loading();

        UserHttp userHttp = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        // Argument order is phone, code, password. Only the password passes through
        // SignUtils.sign.
        BaseModel model = userHttp.changePwdByVerifyCode(phone, code, SignUtils.sign(password));

        // Loading is closed before the result is checked, so the indicator goes away even when
        // model is null.
        getView().loadingClose();
        // Result "0" is the only success. Otherwise the server message is shown when it is
        // non-empty, and the fixed fallback text is shown when it is empty or the model is null.
        if (model != null) {
            if ("0".equals(model.getResult())) {
                getView().pwdUpdateSuccess();
            } else{
                if (!TextUtils.isEmpty(model.getMessage())) {
                    QsToast.show(model.getMessage());
                } else {
                    QsToast.show("修改失败，请稍候再试");
                }
            }
        } else {
            QsToast.show("修改失败，请稍候再试");
        }
    }
}

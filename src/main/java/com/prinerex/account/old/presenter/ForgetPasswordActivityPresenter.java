/*
 * Verifies a phone verification code with the server for the forgot-password screen. Each
 * checkVerifyCode call packs the phone, the code and a join point built from the static ajc$tjp_0
 * into a closure for ThreadAspect's onCheckNetHttpExecutor. From there the work reaches
 * checkVerifyCode$body via the static checkVerifyCode_aroundBody0. The body opens a loading state,
 * sends the request, closes loading, and then tells the view of success or shows a toast.
 */
package com.prinerex.account.old.presenter;

import com.prinerex.account.old.ForgetPasswordActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.encryption.EncryptionParams;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ForgetPasswordActivityPresenter extends FontWriterPresenter<ForgetPasswordActivity> {
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("ForgetPasswordActivityPresenter.java", ForgetPasswordActivityPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "checkVerifyCode", "com.prinerex.account.old.presenter.ForgetPasswordActivityPresenter", "String:String", "phone:code", "", "void"), 0);
    }

    //获取验证码是否正确
    @ThreadPoint(ThreadType.HTTP)
    public void checkVerifyCode(String phone, String code) {
        // Only the closure reaches the real body, so any work added here runs outside the aspect's
        // handling.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new ForgetPasswordActivityPresenter$AjcClosure1(new Object[]{this, phone, code, Factory.makeJP(ajc$tjp_0, this, this, phone, code)}).linkClosureAndJoinPoint(69648));
    }

    public static final void checkVerifyCode_aroundBody0(ForgetPasswordActivityPresenter target, String phone, String code, JoinPoint point) {
        // The JoinPoint argument is not used. The phone and code pass straight to the body.
        target.checkVerifyCode$body(phone, code);
    }

    private void checkVerifyCode$body(String phone, String code) {
        getView().loading();
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        BaseModel model = http.checkVerifyCode(phone, code);
        // Loading is closed before the branch, so it ends on both the success and the failure
        // path.
        getView().loadingClose();
        if (isSuccess(model) && "0".equals(model.getResult())) {
            getView().verifyCodeSuccess();
        } else {
            if (model != null) {
                QsToast.show(model.getMessage());
            } else {
                QsToast.show("验证码校验失败");
            }
        }
    }
}

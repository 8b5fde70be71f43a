/*
 * Sends a password change for an account, given its old and new passwords, and reports the outcome
 * to the SetPasswordByOldPwdActivity view. Calling requestRegister does not run the request
 * itself. It packs this, the three arguments and a join point into a closure handed to
 * ThreadAspect, and the work reaches requestRegister$body through requestRegister_aroundBody0. The
 * body shows loading, makes the call, closes loading, and then either reports success or shows a
 * toast.
 */
package com.prinerex.account.presenter;

import android.text.TextUtils;

import com.prinerex.account.SetPasswordByOldPwdActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.image.SignUtils;
import app.encryption.EncryptionParams;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SetPasswordByOldPwdActivityPresenter extends FontWriterPresenter<SetPasswordByOldPwdActivity> {
    /**
     * Join point metadata for requestRegister, built once by ajc$preClinit in the static block. It
     * must exist before the first requestRegister call, because that call passes it to
     * Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("SetPasswordByOldPwdActivityPresenter.java", SetPasswordByOldPwdActivityPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestRegister", "com.prinerex.account.presenter.SetPasswordByOldPwdActivityPresenter", "String:String:String", "account:passwordOd:pwdNew", "", "void"), 0);
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestRegister(String account, String passwordOd, String pwdNew) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SetPasswordByOldPwdActivityPresenter$AjcClosure1(new Object[]{this, account, passwordOd, pwdNew, Factory.makeJP(ajc$tjp_0, this, this, new Object[]{account, passwordOd, pwdNew})}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestRegister_aroundBody0(SetPasswordByOldPwdActivityPresenter target, String account, String passwordOd, String pwdNew, JoinPoint point) {
        target.requestRegister$body(account, passwordOd, pwdNew);
    }

    private void requestRegister$body(String account, String passwordOd, String pwdNew) {
        getView().loading();

        UserHttp userHttp = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        // Argument order is account, new password, old password. Both passwords pass through
        // SignUtils.sign, and the account goes as given.
        BaseModel model = userHttp.changePasswordByOldpwd(account, SignUtils.sign(pwdNew), SignUtils.sign(passwordOd));

        // loadingClose runs before the result is examined, so the loading indicator is dismissed
        // on every outcome, including a null model.
        getView().loadingClose();
        // Only result "0" calls pwdUpdateSuccess. A null model, any other result and an empty
        // message each end in a toast. Example: result "3" with an empty message shows the fixed
        // fallback text.
        if (model != null) {
            if ("0".equals(model.getResult())) {
                getView().pwdUpdateSuccess();
            } else {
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

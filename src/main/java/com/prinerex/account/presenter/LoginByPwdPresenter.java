/*
 * requestLogin hands a closure to ThreadAspect's onCheckNetHttpExecutor. The body it leads to
 * shows loading and builds a UserHttp client tagged with fresh EncryptionParams. It then sends the
 * account with the signed password and passes the returned model to onLoginAnswer.
 */
package com.prinerex.account.presenter;

import com.prinerex.account.fragment.LoginByPwdFragment;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;
import app.image.SignUtils;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Logs in with an account (phone or e-mail) and a password; the password goes signed, as it was
 * stored at registration.
 */
public class LoginByPwdPresenter extends LoginPresenter<LoginByPwdFragment> {
    /**
     * The static part of requestLogin's join point, built once in ajc$preClinit with its two
     * String parameters.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("LoginByPwdPresenter.java", LoginByPwdPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestLogin", "com.prinerex.account.presenter.LoginByPwdPresenter", "String:String", "account:pwd", "", "void"), 0);
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestLogin(String account, String pwd) {
        // The state order (this, account, pwd, join point) must match what
        // LoginByPwdPresenter$AjcClosure1.run casts.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new LoginByPwdPresenter$AjcClosure1(new Object[]{this, account, pwd, Factory.makeJP(ajc$tjp_0, this, this, account, pwd)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestLogin_aroundBody0(LoginByPwdPresenter target, String account, String pwd, JoinPoint point) {
        target.requestLogin$body(account, pwd);
    }

    private void requestLogin$body(String account, String pwd) {
        getView().loading();
        // A failed call reports this tag back in the QsException that methodError receives.
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelUserLogin model = http.requestLogin(account, SignUtils.sign(pwd));
        onLoginAnswer(model);
    }
}

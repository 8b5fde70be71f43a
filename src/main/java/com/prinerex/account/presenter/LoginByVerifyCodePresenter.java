/*
 * Logs in with a phone number and SMS code, then hands the server's answer to the shared handling
 * in LoginPresenter. The public method does no work itself: it packs its arguments and a join
 * point into a closure and passes that to ThreadAspect's HTTP executor check. When that closure
 * runs, it calls requestLoginByVerifyCode_aroundBody0, which forwards to the private body. The
 * body shows loading, sends the login request with fresh encryption parameters and passes the
 * answer to onLoginAnswer.
 */
package com.prinerex.account.presenter;

import com.prinerex.account.LoginByVerifyCodeActivity;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Logs in with a phone number and the SMS code sent to it; a number the server does not know yet
 * is registered by that login.
 */
public class LoginByVerifyCodePresenter extends LoginPresenter<LoginByVerifyCodeActivity> {
    /**
     * Static description of the requestLoginByVerifyCode execution join point, set by
     * ajc$preClinit when the class initialises, before any instance can call the method.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("LoginByVerifyCodePresenter.java", LoginByVerifyCodePresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestLoginByVerifyCode", "com.prinerex.account.presenter.LoginByVerifyCodePresenter", "String:String", "phone:code", "", "void"), 0);
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestLoginByVerifyCode(String phone, String code) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new LoginByVerifyCodePresenter$AjcClosure1(new Object[]{this, phone, code, Factory.makeJP(ajc$tjp_0, this, this, phone, code)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestLoginByVerifyCode_aroundBody0(LoginByVerifyCodePresenter target, String phone, String code, JoinPoint point) {
        target.requestLoginByVerifyCode$body(phone, code);
    }

    private void requestLoginByVerifyCode$body(String phone, String code) {
        // Loading opened here is closed inside onLoginAnswer on each of its paths, whenever the
        // view is still attached.
        getView().loading();
        // Only the login request carries encryption parameters; the user-info request in
        // onLoginAnswer is created without them.
        UserHttp http = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelUserLogin model = http.loginByVerifyCode(phone, code);
        onLoginAnswer(model);
    }
}

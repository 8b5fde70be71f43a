/*
 * Registers a new account from a phone number and password, then signs the user in. It signs the
 * password, sends the register request, fetches the new user's profile, stores it in UserConfig,
 * registers push unless it is turned off, opens the home screen and finishes the other activities.
 * requestRegister is the entry point: ThreadAspect runs its body on the HTTP executor, and
 * parseData continues on that same thread. Each failure path closes the loading indicator if the
 * view is still attached.
 */
package com.prinerex.account.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.prinerex.account.RegisterSetPasswordActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelSetPassword;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.push.PushHelper;
import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.StoragePaths;
import app.encryption.EncryptionParams;
import app.image.SignUtils;

import java.io.File;
import java.util.Stack;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RegisterSetPasswordPresenter extends FontWriterPresenter<RegisterSetPasswordActivity> {
    /**
     * Join-point descriptor for requestRegister, set by ajc$preClinit from the static initializer.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("RegisterSetPasswordPresenter.java", RegisterSetPasswordPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestRegister", "com.prinerex.account.presenter.RegisterSetPasswordPresenter", "String:String", "phone:pwd", "", "void"), 0);
    }


    /**
     * The closure carries phone and pwd through to requestRegister$body.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestRegister(String phone, String pwd) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new RegisterSetPasswordPresenter$AjcClosure1(new Object[]{this, phone, pwd, Factory.makeJP(ajc$tjp_0, this, this, phone, pwd)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestRegister_aroundBody0(RegisterSetPasswordPresenter target, String phone, String pwd, JoinPoint point) {
        target.requestRegister$body(phone, pwd);
    }

    private void requestRegister$body(String phone, String pwd) {
        // Only the phone number is logged.
        L.i(initTag(), "requestRegister.....phone:" + phone);
        getView().loading();

        // The password is sent only in its SignUtils-signed form.
        String signPwd = SignUtils.sign(pwd);
        UserHttp userHttp = createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelSetPassword m = userHttp.requestRegister(phone, signPwd);
        // Success needs the base success check, a non-null info and the result "0". Anything else
        // closes loading and shows the server message if a model came back.
        if ((isSuccess(m) && m.info != null && "0".equals(m.getResult()))) {
            parseData(m);
        } else {
            if (!isViewDetach()) getView().loadingClose();
            if (m != null) QsToast.show(m.getMessage());
        }
    }

    /**
     * Second stage after a successful register: it checks the returned id, prepares the user's
     * directory, then fetches and stores the profile before moving to the home screen.
     */
    private void parseData(ModelSetPassword m) {
        String uid = m.info.user_id;
        if (TextUtils.isEmpty(uid)) {
            if (!isViewDetach()) getView().loadingClose();
            QsToast.show("数据错误");
            return;
        }

        // make sure the per-user directory exists
        File userDir = new File(StoragePaths.rootDir + ".user_id" + uid);
        if (!userDir.exists()) {
            userDir.mkdirs();
        }
        UserHttp userHttp = createHttpRequest(UserHttp.class);
        ModelUserInfo userInfo = userHttp.requestUserInfo(uid);
        if ((isSuccess(userInfo) && !TextUtils.isEmpty(userInfo.user_id))) {
            // A false result from updateUserInfo stops here with a toast, so the home screen is
            // not opened.
            boolean uidValid = UserConfig.getInstance().updateUserInfo(userInfo);
            if (!uidValid) {
                QsToast.show("用户id异常");
                if (!isViewDetach()) getView().loadingClose();
                return;
            }
            // Push registration runs only when AppConfig.isPushClose is false.
            executeOldLogic();
            if (!isViewDetach()) getView().loadingClose();
            QsHelper.intent2Activity(HomeActivity.class);
            // The loop runs over a copy of the activity stack rather than the live one.
            Stack<FragmentActivity> stack = new Stack<>();
            stack.addAll(QsHelper.getScreenHelper().getActivityStack());
            for (Activity ac : stack) {
                // Each activity whose class is not HomeActivity is finished, including this
                // registration screen.
                if (ac.getClass() != HomeActivity.class) {
                    ac.finish();
                }
            }
        } else {
            // Registration succeeded but the profile fetch failed: loading closes and the user
            // stays on this screen.
            L.e(initTag(), "login success but get user info fail.....");
            if (!isViewDetach()) getView().loadingClose();
        }
    }

    private void executeOldLogic() {
        if (!AppConfig.getInstance().isPushClose) {
            PushHelper.registerPush();
        }
    }
}

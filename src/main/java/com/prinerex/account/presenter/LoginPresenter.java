/*
 * Turns a login answer into a signed-in session. It rejects answers without a user id, makes a
 * per-user directory and fetches and stores the user's details. It then registers push unless push
 * is switched off, opens Home and finishes every other activity on the stack. Subclasses call
 * onLoginAnswer from their request bodies, and it makes a second request of its own for the user
 * info.
 */
package com.prinerex.account.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.push.PushHelper;
import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIView;

import app.font.util.StoragePaths;

import java.io.File;
import java.util.Stack;

/**
 * What the account and the SMS-code logins do with the server's answer, as registration does: the
 * user's details are fetched and kept, push is registered, and Home is left as the only screen.
 */
public class LoginPresenter<V extends QsIView> extends FontWriterPresenter<V> {

    /** Runs on the caller's (HTTP) thread. */
    void onLoginAnswer(ModelUserLogin model) {
        // An answer counts as a failure if it lacks a user id, even when the server reports
        // success.
        if (!isSuccess(model) || model.info == null || TextUtils.isEmpty(model.info.user_id)) {
            if (!isViewDetach()) getView().loadingClose();
            QsToast.show(model != null && !TextUtils.isEmpty(model.getMessage()) ? model.getMessage() : "登录失败");
            return;
        }
        String uid = model.info.user_id;
        // The path is rootDir, then ".user_id", then the uid, so uid 42 gives rootDir +
        // ".user_id42". It is created before the user info is fetched, so it remains even if that
        // fetch fails.
        File userDir = new File(StoragePaths.rootDir + ".user_id" + uid);
        if (!userDir.exists()) userDir.mkdirs();
        ModelUserInfo userInfo = createHttpRequest(UserHttp.class).requestUserInfo(uid);
        // Loading closes before the remaining checks, so each later failure shows only a toast.
        if (!isViewDetach()) getView().loadingClose();
        if (!isSuccess(userInfo) || TextUtils.isEmpty(userInfo.user_id)) {
            QsToast.show("登录失败");
            return;
        }
        // A false result here stops the login before push registration and navigation.
        if (!UserConfig.getInstance().updateUserInfo(userInfo)) {
            QsToast.show("用户id异常");
            return;
        }
        if (!AppConfig.getInstance().isPushClose) PushHelper.registerPush();
        QsHelper.intent2Activity(HomeActivity.class);
        // The loop walks a copy of the activity stack, so activities finishing during it cannot
        // change the collection being iterated.
        Stack<FragmentActivity> stack = new Stack<>();
        stack.addAll(QsHelper.getScreenHelper().getActivityStack());
        for (Activity activity : stack) {
            // The class comparison is exact, so every HomeActivity already on the stack is kept,
            // including older ones.
            if (activity.getClass() != HomeActivity.class) activity.finish();
        }
    }
}

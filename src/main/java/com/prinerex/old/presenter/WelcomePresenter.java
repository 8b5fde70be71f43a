/*
 * Runs the welcome screen's start-up work and its login flows for a WelcomeActivity view.
 * executeFistLogic runs on a pool thread. On first install it migrates the stored user ids, then
 * it updates the view and does the one-time device upload and the 3D touch check. The QQ, Weibo
 * and WeChat buttons authorize through ShareSDK, which reports to thirdLoginListener; that
 * listener maps the platform to a type code and calls requestThirdLogin, whose success path leads
 * into onLoginSuccess to fetch and store the profile and go home. The annotated methods wrap their
 * bodies as closures and hand them to ThreadAspect executors, using join point descriptors built
 * once in the static initializer. Because results arrive later, most view calls are guarded by
 * isViewDetach.
 */
package com.prinerex.old.presenter;

import android.app.AlertDialog;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinerex.R;
import com.prinerex.bean.WeChatExtra;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelIsSupport3DTouch;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.prinerex.common.http.model.resp.ModelUserOneKeyLogin;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.push.PushHelper;
import com.prinerex.common.utils.MeltaTecHelper;
import com.prinerex.old.WelcomeActivity;
import com.google.gson.Gson;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.onekey.OneKeyLoginManager;
import app.image.AppInitializer;
import app.image.SystemUtils;
import app.util.ScreenUtils;
import app.util.BookGroupFollowUtils;
import app.account.UserSession;
import app.encryption.EncryptionParams;
import app.font.util.FontPreferences;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class WelcomePresenter extends FontWriterPresenter<WelcomeActivity> {
    /**
     * Created lazily by uploadClientInfoIfNeed or checkIsSupport3DTouch on first use and reused
     * after that.
     */
    public HomeHttp http;

    /**
     * loginState is only passed on to the view. The first-install migration runs before the view
     * reacts to the login state, and the upload and 3D touch check run after
     * AppInitializer.initAll.
     */
    public void executeFistLogic(final long loginState) {
        QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
            @Override
            public void run() {
                // The flag is committed before readOldUserInfo runs, so the migration happens at
                // most once per install even if it throws.
                if (!AppConfig.getInstance().isNotFirstInstall) {
                    AppConfig.getInstance().isNotFirstInstall = true;
                    AppConfig.getInstance().commit();
                    readOldUserInfo();
                }
                // The view may be gone by the time this pool thread runs, so it is checked before
                // use.
                if (!isViewDetach()) getView().updateViewByLoginState(loginState);
                AppInitializer.initAll();
                uploadClientInfoIfNeed();
                checkIsSupport3DTouch();
                if (UserConfig.getInstance().isLogin()) {
                    MeltaTecHelper.getInstance().refreshMeltaTecInfo();
                }
            }
        });
    }

    /**
     * 上传设备信息
     */
    @ThreadPoint(ThreadType.HTTP)
    private void uploadClientInfoIfNeed() {
        // The flag is set only after uploadAppInstall returns, so an exception there leaves it
        // false and the upload is tried again on the next launch.
        if (!AppConfig.getInstance().isNotUploadDeviceInfo) {
            if (http == null) http = createHttpRequest(HomeHttp.class);
            http.uploadAppInstall(new BaseModelReq());
            AppConfig.getInstance().isNotUploadDeviceInfo = true;
            AppConfig.getInstance().commit();
        }
    }

    /**
     * 检查是否支持3dTouch
     */
    @ThreadPoint(ThreadType.HTTP)
    private void checkIsSupport3DTouch() {
        if (http == null) http = createHttpRequest(HomeHttp.class);
        ModelIsSupport3DTouch model = http.checkIsSupport3DTouch();
        // The stored flag is rewritten and committed only when the server value differs; a failed
        // response keeps the old value.
        if (isSuccess(model)) {
            if (AppConfig.getInstance().isSupport3DTouch != model.is_support) {
                AppConfig.getInstance().isSupport3DTouch = model.is_support;
                AppConfig.getInstance().commit();
            }
        }
    }

    /**
     * Copies a logged-in user's last fetched news, followed-feed and message ids from
     * FontPreferences into UserConfig, then syncs follows; does nothing when no user is logged in.
     */
    private void readOldUserInfo() {
        if (UserConfig.getInstance().isLogin()) {
            String accountId = UserConfig.getInstance().getUserId();
            String accountName = UserConfig.getInstance().accountName;
            // If the id does not convert to a positive int, the id copy is skipped, but the log
            // and the follow sync below still run.
            int accountIdTemp = ScreenUtils.toIntSafe(accountId);
            if (accountIdTemp > 0) {
                //最后一次拉取的资讯id
                int id = FontPreferences.getInstance().getCopyIdMax(accountIdTemp, accountName);
                // Ids are stored as strings, e.g. a max id of 1520 becomes "1520".
                UserConfig.getInstance().lastCopyNewsId = String.valueOf(id);

                //最后一次拉取关注动态的id
                int fansMax = FontPreferences.getInstance().getFansIdMax(accountIdTemp, accountName);
                UserConfig.getInstance().lastFriendNewsId = String.valueOf(fansMax);

                //最后一次拉取私信的id
                int msgMax = FontPreferences.getInstance().getMsgIdMax(accountIdTemp, accountName);
                UserConfig.getInstance().lastMessageNewsId = String.valueOf(msgMax);

                // A single commit covers all three ids.
                UserConfig.getInstance().commit();
            }

            L.i(initTag(), "executeFistLogic......"
                    + "\n  accountId:" + accountId
                    + "\n  lastCopyNewsId:" + UserConfig.getInstance().lastCopyNewsId
                    + "\n  lastFriendNewsId:" + UserConfig.getInstance().lastFriendNewsId
                    + "\n  lastMessageNewsId:" + UserConfig.getInstance().lastMessageNewsId);
            BookGroupFollowUtils.syncFollowsFromPrefs();
        }
    }

    /**
     * Called only after a successful login has stored the user info. It merges drafts made without
     * a user, then registers push unless isPushClose is set.
     */
    private void executeOldLogic() {
        UserSession.getInstance().mergeNoUserDrafts();
        if (!AppConfig.getInstance().isPushClose) PushHelper.registerPush();
    }

    /**
     * Packs the arguments and a join point into a closure and hands it to ThreadAspect's work
     * executor, so the request body in requestOneKeyLogin_aroundBody0 runs there instead of
     * inline.
     */
    @ThreadPoint(ThreadType.WORK)
    public void requestOneKeyLogin(String appId, String accessToken) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, appId, accessToken);
            Object[] state = {this, appId, accessToken, joinPoint};
            ThreadAspect.aspectOf().onWorkExecutor(new WelcomePresenter$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged, checked ones included, through the generic rethrow
            // helper.
            throw rethrow(throwable);
        }
    }

    /**
     * While the view is attached it gets exactly one afterOneKeyLogin call: the response, or null
     * on any exception. The request time is logged in milliseconds.
     */
    public static final void requestOneKeyLogin_aroundBody0(WelcomePresenter presenter, String appId, String accessToken, JoinPoint joinPoint) {
        try {
            // Built with encryption params, unlike the user-info request in
            // onLoginSuccess_aroundBody4.
            UserHttp http = presenter.createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
            long startTime = System.currentTimeMillis();
            ModelUserOneKeyLogin modelUserOneKeyLogin = http.loginByOneKeyLoginInfo(appId, accessToken);
            long endTime = System.currentTimeMillis();
            L.e(presenter.initTag(), "一键登录接口耗时：" + (endTime - startTime));
            if (!presenter.isViewDetach()) presenter.getView().afterOneKeyLogin(modelUserOneKeyLogin);
        } catch (Exception e) {
            e.printStackTrace();
            if (!presenter.isViewDetach()) presenter.getView().afterOneKeyLogin(null);
        }
    }


    /**
     * Shared by all three third-party login buttons. ShareSDK calls it with the authorized
     * platform, and it turns that platform's stored user data into arguments for
     * requestThirdLogin.
     */
    public PlatformActionListener thirdLoginListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String userId = platform.getDb().getUserId();
            String name = platform.getDb().getUserName();
            String icon = platform.getDb().getUserIcon();
            // Without a platform user id there is nothing to send, so loading closes and a failure
            // toast is shown.
            if (TextUtils.isEmpty(userId)) {
                if (!isViewDetach()) getView().loadingClose();
                QsToast.show("登录失败");
                return;
            }

            String type = null;
            String unionId = null;
            String platformName = platform.getName();
            // Server type codes are WeChat "2", Weibo "0", and QQ or QZone "1". Only WeChat
            // supplies a unionId, parsed from the exported JSON, so for example a QZone callback
            // yields type "1" and unionId null.
            if (Wechat.NAME.equals(platformName)) {
                String export = platform.getDb().exportData();
                WeChatExtra weChat = new Gson().fromJson(export, WeChatExtra.class);
                unionId = weChat.unionid;
                type = "2";
            } else if (SinaWeibo.NAME.equals(platformName)) {
                type = "0";
            } else if (QQ.NAME.equals(platformName) || QZone.NAME.equals(platformName)) {
                type = "1";
            }

            // Any other platform name leaves type null and ends as a failure.
            if (TextUtils.isEmpty(type)) {
                if (!isViewDetach()) getView().loadingClose();
                QsToast.show("登录失败");
                return;
            }
            L.i(initTag(), "third platform callback, type:" + type + ",  user_name:" + name);
            requestThirdLogin(type, unionId, userId, name, icon);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Only closes loading; unlike the other failure paths, no toast is shown here.
            onLoginFail();
            L.e(initTag(), throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Cancelling closes loading and shows a cancel toast; no request is made.
            if (!isViewDetach()) getView().loadingClose();
            QsToast.show("取消登录");
        }
    };

    /**
     * Shared failure exit; it closes loading if the view is still attached.
     */
    private void onLoginFail() {
        if (!isViewDetach()) getView().loadingClose();
    }

    /**
     * Same closure hand-off as requestOneKeyLogin, but through onCheckNetHttpExecutor.
     */
    @ThreadPoint(ThreadType.HTTP)
    private void requestThirdLogin(String thirdType, String unionId, String thirdUserId, String userName, String userImageUrl) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[] {thirdType, unionId, thirdUserId, userName, userImageUrl});
            Object[] state = {this, thirdType, unionId, thirdUserId, userName, userImageUrl, joinPoint};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new WelcomePresenter$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The login succeeds only when the response passes isSuccess, has info, and info.user_id is
     * non-empty. That id then goes to onLoginSuccess with fromOneKeyLogin false. Every other case
     * closes loading via onLoginFail, and only the empty-id case also shows a toast.
     */
    public static final void requestThirdLogin_aroundBody2(WelcomePresenter presenter, String thirdType, String unionId, String thirdUserId, String userName, String userImageUrl, JoinPoint joinPoint) {
        UserHttp userHttp = presenter.createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelUserLogin response = userHttp.requestThirdLogin(thirdType, unionId, thirdUserId, userName, userImageUrl);
        if (presenter.isSuccess(response) && response.info != null) {
            if (TextUtils.isEmpty(response.info.user_id)) {
                QsToast.show("登录失败");
                presenter.onLoginFail();
            } else {
                presenter.onLoginSuccess(response.info.user_id, false);
            }
        } else {
            presenter.onLoginFail();
        }
    }

    /**
     * Public entry to the second login stage. The boolean is boxed for both the join point and the
     * closure state.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void onLoginSuccess(String userId, boolean fromOneKeyLogin) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, userId, Conversions.booleanObject(fromOneKeyLogin));
            Object[] state = {this, userId, Conversions.booleanObject(fromOneKeyLogin), joinPoint};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new WelcomePresenter$AjcClosure5(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Fetches the profile for userId and stores it. On success it runs executeOldLogic, then sends
     * the view home and finishes it. Each failure path closes loading and shows a toast, and for
     * one-key logins also dismisses the OneKeyLoginManager screen.
     */
    public static final void onLoginSuccess_aroundBody4(WelcomePresenter presenter, String userId, boolean fromOneKeyLogin, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(userId)) {
            // Unlike the other view calls in this method, this one has no isViewDetach guard.
            presenter.getView().loadingClose();
            QsToast.show("登录失败");
            if (fromOneKeyLogin) OneKeyLoginManager.getInstance().dismiss();
            return;
        }

        // Built without encryption params, unlike the two login requests.
        UserHttp http = presenter.createHttpRequest(UserHttp.class);
        ModelUserInfo model = http.requestUserInfo(userId);
        if (presenter.isSuccess(model) && !TextUtils.isEmpty(model.user_id)) {
            // updateUserInfo can still reject a model that has a user id; that case is shown as a
            // user id error.
            boolean isSuccess = UserConfig.getInstance().updateUserInfo(model);
            if (!presenter.isViewDetach()) presenter.getView().loadingClose();
            if (!isSuccess) {
                if (!presenter.isViewDetach()) presenter.getView().loadingClose();
                QsToast.show("用户id异常");
                if (fromOneKeyLogin) OneKeyLoginManager.getInstance().dismiss();
                return;
            }
            // Drafts and push are handled only once the user info is stored.
            presenter.executeOldLogic();
            // Goes home with no delay and then finishes the welcome activity, both only while the
            // view is attached.
            if (!presenter.isViewDetach()) presenter.getView().goHomeDelay(0L);
            if (!presenter.isViewDetach()) presenter.getView().activityFinish();
        } else {
            L.e(presenter.initTag(), "login success but get user info fail.....");
            if (!presenter.isViewDetach()) presenter.getView().loadingClose();
            QsToast.show("登录失败");
            if (fromOneKeyLogin) OneKeyLoginManager.getInstance().dismiss();
        }
    }

    /**
     * Static descriptors for the three intercepted methods, one per closure hand-off, assigned
     * once in the static initializer.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // The descriptors must exist before any intercepted method builds its join point.
        ajc$preClinit();
    }

    /**
     * Each descriptor records the method's modifiers, declaring class, parameter types and names,
     * and return type. "1" and "2" match public and private as in java.lang.reflect.Modifier.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("WelcomePresenter.java", WelcomePresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestOneKeyLogin", "com.prinerex.old.presenter.WelcomePresenter", "java.lang.String:java.lang.String", "appId:accessToken", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "requestThirdLogin", "com.prinerex.old.presenter.WelcomePresenter", "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String", "thirdType:unionId:thirdUserId:userName:userImageUrl", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoginSuccess", "com.prinerex.old.presenter.WelcomePresenter", "java.lang.String:boolean", "userId:fromOneKeyLogin", "", "void"), 0);
    }

    /**
     * The unchecked cast to T lets checked throwables pass through a method that declares none. It
     * never returns normally, and the RuntimeException return type lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Checks run in order: QQ must be installed, or a dialog is shown; the network must be
     * available, or a toast is shown. Only then is loading shown and authorization started on the
     * QZone platform, so the listener reports type "1".
     */
    public void requestQQLogin() {
        if (!SystemUtils.isPackageInstalled("com.tencent.mobileqq")) {
            new AlertDialog.Builder(this.getContext())
                    .setTitle(R.string.str_old_tip)
                    .setMessage(R.string.str_old_cannot_use_qq)
                    .setPositiveButton(R.string.str_old_ok, null)
                    .create()
                    .show();
            return;
        }
        if (!isNetworkAvailable()) {
            QsToast.show(R.string.network_bad);
            return;
        }
        if (!isViewDetach()) getView().loading("登录中...", false);
        // The platform is looked up by QZone.NAME, not QQ.NAME.
        Platform qq = ShareSDK.getPlatform(QZone.NAME);
        if (qq != null) {
            qq.setPlatformActionListener(thirdLoginListener);
            // SSOSetting(false) here and SSOSetting(true) for WeChat; cookies are cleared before
            // authorize in both cases.
            qq.SSOSetting(false);
            ShareSDK.removeCookieOnAuthorize(true);
            qq.authorize();
        }
    }

    /**
     * There is no install check for Weibo. Any stored account is removed, then showUser(null)
     * fetches the user, and the result reaches thirdLoginListener as type "0".
     */
    public void requestWBLogin() {
        if (!isNetworkAvailable()) {
            QsToast.show(R.string.network_bad);
            return;
        }
        if (!isViewDetach()) getView().loading("登录中...", false);
        Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (wb != null) {
            wb.removeAccount(true);
            wb.setPlatformActionListener(thirdLoginListener);
            wb.showUser(null);
        }
    }

    /**
     * Same checks as requestQQLogin, with a WeChat install check. The listener parses the unionId
     * and sends type "2".
     */
    public void requestWeChatLogin() {
        if (!SystemUtils.isPackageInstalled("com.tencent.mm")) {
            new AlertDialog.Builder(this.getContext())
                    .setTitle(R.string.str_old_tip)
                    .setMessage(R.string.str_old_cannot_use_weixin)
                    .setPositiveButton(R.string.str_old_ok, null)
                    .create()
                    .show();
            return;
        }
        if (!isNetworkAvailable()) {
            QsToast.show(R.string.network_bad);
            return;
        }
        if (!isViewDetach()) getView().loading("登录中...", false);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        if (wx != null) {
            wx.setPlatformActionListener(thirdLoginListener);
            wx.SSOSetting(true);
            ShareSDK.removeCookieOnAuthorize(true);
            wx.authorize();
        }
    }
}

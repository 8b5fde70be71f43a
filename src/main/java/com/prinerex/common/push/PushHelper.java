/*
 * Sets up Umeng push for the app and turns it on or off for the current user. initPush reads the
 * message secret from manifest meta-data, gives the shared PushAgent the app's message and click
 * handlers, and registers the device. The register callback calls registerPush unless
 * AppConfig.isPushClose is set, then stores the device token. registerPush and unRegisterPush
 * enable or disable the agent and, for a logged-in user, add or delete an alias of type
 * PUSH_ALIAS_TYPE keyed by the user id.
 */
package com.prinerex.common.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import push.PushClickReceiver;
import push.PushMessageReceiver;

public class PushHelper extends QsModel {
    public static final String TAG                = "PushHelper";
    public static final String PUSH_ALIAS_TYPE    = "HANDWRITING";
    /**
     * Manifest meta-data key whose value is passed as the third argument of UMConfigure.init.
     */
    public static final String MESSAGE_SECRET_KEY = "UMENG_MESSAGE_SECRET";

    @ThreadPoint(ThreadType.WORK)
    public static void initPush(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = null;
        // If the package lookup throws, the stack trace is printed and app stays null, which ends
        // in the early return below.
        try {
            app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Object msg = null;
        if (app != null && app.metaData != null) {
            msg = app.metaData.get(MESSAGE_SECRET_KEY);
        }
        String pushSecret = null;
        // String.valueOf turns a meta-data value of any type into text, so a numeric value still
        // works; only a missing key or a failed lookup leaves the secret null.
        if (msg != null) {
            pushSecret = String.valueOf(msg);
        }
        // Without a secret the method returns before UMConfigure.init, so no handler is set and
        // register is never called.
        if (pushSecret == null) {
            L.e(TAG, "initPush.......pushSecret is null");
            return;
        }
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        UMConfigure.setLogEnabled(false);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        PushMessageReceiver pushMessageReceiver = new PushMessageReceiver();
        mPushAgent.setMessageHandler(pushMessageReceiver);
        mPushAgent.setMuteDurationSeconds(10);
        mPushAgent.setDisplayNotificationNumber(5);
        PushClickReceiver pushClickReceiver = new PushClickReceiver();
        mPushAgent.setNotificationClickHandler(pushClickReceiver);

        // Taken before register so onSuccess can log how long registration took; for example, a
        // start of 1000 and a success at 1350 logs 350ms.
        long timeMillis = System.currentTimeMillis();
        IUmengRegisterCallback callback = new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                L.i(TAG, "register success....deviceToken:" + deviceToken + "  use time:" + (System.currentTimeMillis() - timeMillis) + "ms");

                // The flag is read when the callback runs, so a change to isPushClose made after
                // initPush still decides whether push is enabled.
                boolean isPushClose = AppConfig.getInstance().isPushClose;
                if (!isPushClose) {
                    registerPush();
                }
                saveDeviceTokenToConfig(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                L.e(TAG, "register fail....  " + code + "   " + message);
            }
        };
        mPushAgent.register(callback);

        // The flag is also checked right after register is called, so a user who closed push gets
        // disable at once without waiting for the callback, which then skips registerPush.
        AppConfig config = AppConfig.getInstance();
        if (config.isPushClose) {
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "disable push....success !");
                }

                @Override
                public void onFailure(String code, String message) {
                    L.i(TAG, "disable push....fail....s:" + code + "  s1:" + message);
                }
            });
        }
    }


    public static void registerPush() {
        PushAgent mPushAgent = PushAgent.getInstance(QsHelper.getApplication());
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                L.i(TAG, "enable push..... onSuccess");
            }

            @Override
            public void onFailure(String code, String message) {
                L.e(TAG, "enable push..... onFailure  code:" + code + "  msg:" + message);
            }
        });
        // The alias ties this device to the user id and is set only when someone is logged in.
        if (UserConfig.getInstance().isLogin()) {
            mPushAgent.setAlias(UserConfig.getInstance().getUserId(), PUSH_ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    L.i(TAG, "setAlias.....success:" + success + "  message:" + message);
                }
            });
        }
    }

    public static void saveDeviceTokenToConfig(String deviceToken) {
        // The token is stored only when QsHelper.isLogOpen() is true; otherwise the method returns
        // at once.
        if (!QsHelper.isLogOpen()) return;
        String token = AppConfig.getInstance().pushDeviceToken;
        // A null token, or one equal to the stored value, skips the write, so commit runs only
        // when the token changes.
        if (deviceToken != null && !deviceToken.equals(token)) {
            AppConfig.getInstance().pushDeviceToken = deviceToken;
            AppConfig.getInstance().commit();
        }
    }

    public static void unRegisterPush() {
        PushAgent mPushAgent = PushAgent.getInstance(QsHelper.getApplication());
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                L.i(TAG, "unRegisterPush.....disable onSuccess");
            }

            @Override
            public void onFailure(String code, String message) {
                L.e(TAG, "unRegisterPush.....disable onFailure  " + code + "  " + message);
            }
        });
        // Removes the same user-id alias that registerPush sets; if no user is logged in, no alias
        // is deleted.
        if (UserConfig.getInstance().isLogin()) {
            mPushAgent.deleteAlias(UserConfig.getInstance().getUserId(), PUSH_ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    L.i(TAG, "unRegisterPush ....success:" + success + "   message:" + message);
                }
            });
        }
    }
}

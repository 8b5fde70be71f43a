/*
 * Application subclass that supplies app-wide defaults to its base class and starts shared
 * services. The framework asks it for state layouts, a global HTTP callback and the loading
 * dialog. Activity lifecycle callbacks are forwarded to ActivityUtils for event reporting after
 * the base handling. onCreate starts logging, push, analytics and one-key login. Every image load
 * is adjusted in onCommonLoadImage before it runs.
 */
package com.prinerex;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.prinerex.common.dialog.CommonProgressDialog;
import com.prinerex.common.dialog.OfflineDebugDialog;
import com.prinerex.common.push.PushHelper;
import com.prinerex.common.utils.EventUploadUtils;
import com.mob.MobSDK;
import com.garletix.qsbase.QsApplication;
import com.garletix.qsbase.common.http.QsHttpCallback;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

import app.image.StringUtils;
import app.util.activity.ActivityUtils;
import app.util.GlobalHttpCallback;
import app.util.ServerUrls;
import app.lifecycle.ResourceReleaser;
import app.onekey.OneKeyLoginManager;

public class FontApplication extends QsApplication {

    /**
     * Returns the application instance held by QsHelper, not a field of this class.
     */
    public static Context getInstance() {
        return QsHelper.getApplication();
    }

    @Override
    public boolean isLogOpen() {
        return false;
    }

    @Override
    public int loadingLayoutId() {
        return R.layout.default_loading_view;
    }

    @Override
    public int errorLayoutId() {
        return R.layout.default_error_view;
    }

    @Override
    public int emptyLayoutId() {
        return R.layout.default_empty_view;
    }

    @Override
    public QsHttpCallback registerGlobalHttpListener() {
        return new GlobalHttpCallback();
    }

    @Override
    public QsProgressDialog getLoadingDialog() {
        return new CommonProgressDialog();
    }

    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);
        ActivityUtils.uploadActivityEvent(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        ActivityUtils.reportActivityEventIdle(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        L.i("FontApplication", "onActivityCreate......" + activity.getClass().getSimpleName());
        ActivityUtils.reportAppStart(activity);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext so classes in secondary dex files can
        // load before onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.init(false);
        MobSDK.init(this);
        PushHelper.initPush(this);
        EventUploadUtils.initAnalytics();
        StatService.autoTrace(this);
        // isLogOpen returns false, so the HTTP proxy step is skipped.
        if (isLogOpen()) {
            OfflineDebugDialog.enableHttpProxyIfNeed();
        }

        // The callback only logs the init code and result; login setup does not block startup.
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_APP_ID", (code, result) -> {
            L.i("FontApplication", "OneKeyLoginManager init:code=" + code + "\tresult=" + result);
        });//初始化一键登录
    }

    @Override
    public void onCommonLoadImage(ImageHelper.Builder ig) {
        super.onCommonLoadImage(ig);
        // Placeholder and error drawables are filled in only when the caller left them unset, so
        // explicit choices are kept.
        if (ig.getPlaceholder() == null) {
            ig.placeholder(R.drawable.bg_onlineimg_default_normal_loading);
        }
        if (ig.getErrorDrawable() == null) {
            ig.error(R.drawable.bg_onlineimg_default_normal_loading);
        }
        // A Referer header from the image host is added to every image request.
        ig.addHeader("Referer", ServerUrls.getImageHost(true));
        Object loadObject = ig.getLoadObject();

        // Only a QsGlideUrl or a String yields a URL; any other load object leaves url null.
        String url = null;
        if (loadObject instanceof ImageHelper.QsGlideUrl) {
            url = ((ImageHelper.QsGlideUrl) loadObject).getUrl();
        } else if (loadObject instanceof String) {
            url = (String) loadObject;
        }

        if (StringUtils.isCertifiedUrl(url)) {
            // Overlays the certification tag on images whose URL StringUtils treats as certified.
            ig.addFrame(R.mipmap.ic_sir_cetification_tag);
        }
    }

    @Override
    public void onTerminate() {
        // Resources are released before the base class tears down.
        ResourceReleaser.release();
        super.onTerminate();
    }

}

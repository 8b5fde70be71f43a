package com.garletix.qsbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garletix.qsbase.common.http.QsHttpCallback;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

/**
 * The framework's application: it hands itself to QsHelper, keeps the activity stack of QsHelper.getScreenHelper()
 * and calls the activity hooks; subclasses name the view-state layouts, the global HTTP callback, the loading dialog
 * and the common image settings.
 */
public abstract class QsApplication extends Application {

    @Override public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override public void onCreate() {
        super.onCreate();
        QsHelper.init(this);
        L.init(isLogOpen());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof FragmentActivity) QsHelper.getScreenHelper().pushActivity((FragmentActivity) activity);
                onActivityCreate(activity);
            }

            @Override public void onActivityStarted(Activity activity) {
            }

            @Override public void onActivityResumed(Activity activity) {
                onActivityResume(activity);
            }

            @Override public void onActivityPaused(Activity activity) {
                onActivityPause(activity);
            }

            @Override public void onActivityStopped(Activity activity) {
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override public void onActivityDestroyed(Activity activity) {
                if (activity instanceof FragmentActivity) QsHelper.getScreenHelper().removeActivity((FragmentActivity) activity);
            }
        });
    }

    @Override public void onTerminate() {
        super.onTerminate();
    }

    public abstract boolean isLogOpen();

    /** The layouts of the loading, empty and error view states. */
    public abstract int loadingLayoutId();

    public abstract int emptyLayoutId();

    public abstract int errorLayoutId();

    /** The global HTTP callback, or null. */
    public QsHttpCallback registerGlobalHttpListener() {
        return null;
    }

    /** The dialog loading() shows, or null for none. */
    public QsProgressDialog getLoadingDialog() {
        return null;
    }

    /** Sees every image request before it runs. */
    public void onCommonLoadImage(ImageHelper.Builder builder) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

}

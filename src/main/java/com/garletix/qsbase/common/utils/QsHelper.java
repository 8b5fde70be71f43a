/*
 * Holds the application and one lazily created instance of each helper, all static. init must run
 * first, since the resource, network and start-activity methods read the application directly. The
 * helper getters are synchronized on the class, so concurrent first calls share one instance.
 * Events go through EventBus on the main thread, main-thread work goes through the thread helper's
 * handler, and activities and fragments start from the screen helper's newest activity.
 */
package com.garletix.qsbase.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.garletix.qsbase.QsApplication;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.permission.PermissionHelper;
import com.prinerex.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The framework's entry point: the application, its helpers (screens, threads, HTTP, images, cache, permissions),
 * resources, events, and starting activities and fragments.
 */
public class QsHelper {
    private static QsApplication    application;
    private static ScreenHelper     screenHelper;
    private static ThreadHelper     threadHelper;
    private static HttpHelper       httpHelper;
    private static CacheHelper      cacheHelper;
    private static PermissionHelper permissionHelper;
    private static ImageHelper      imageHelper;

    /** Called by QsApplication.onCreate. */
    public static synchronized void init(QsApplication app) {
        // The application is stored before the HTTP helper is touched, so that getHttpHelper can
        // ask it for the global callback.
        application = app;
        if (httpHelper == null) {
            // With no helper yet, getHttpHelper creates one with the application's global
            // listener.
            getHttpHelper();
        } else {
            // A helper made earlier, before any application was set, got a null callback; it now
            // receives the application's.
            httpHelper.setGlobalCallback(app.registerGlobalHttpListener());
        }
    }

    public static QsApplication getApplication() {
        return application;
    }

    public static boolean isLogOpen() {
        return application != null && application.isLogOpen();
    }

    public static synchronized ScreenHelper getScreenHelper() {
        if (screenHelper == null) screenHelper = new ScreenHelper();
        return screenHelper;
    }

    public static synchronized ThreadHelper getThreadHelper() {
        if (threadHelper == null) threadHelper = new ThreadHelper();
        return threadHelper;
    }

    public static synchronized HttpHelper getHttpHelper() {
        // Before init the application is null, so the helper is built with no global callback
        // until init supplies one.
        if (httpHelper == null) httpHelper = new HttpHelper(application == null ? null : application.registerGlobalHttpListener());
        return httpHelper;
    }

    public static synchronized CacheHelper getCacheHelper() {
        if (cacheHelper == null) cacheHelper = new CacheHelper();
        return cacheHelper;
    }

    public static synchronized PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) permissionHelper = new PermissionHelper();
        return permissionHelper;
    }

    public static synchronized ImageHelper getImageHelper() {
        if (imageHelper == null) imageHelper = new ImageHelper();
        return imageHelper;
    }

    // ------------------------------------------------------------------ resources
    public static String getString(int resId) {
        return application.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return application.getString(resId, formatArgs);
    }

    public static float getDimension(int resId) {
        return application.getResources().getDimension(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(application, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(application, resId);
    }

    // ------------------------------------------------------------------ events and threads
    /** The app's subscribers show events on views: an event posted off the main thread reaches them on it. */
    public static void eventPost(final Object event) {
        // On the main thread the event is delivered at once, so subscribers have run before this
        // returns; elsewhere it is queued on the main handler and delivered later.
        if (getThreadHelper().isMainThread()) {
            EventBus.getDefault().post(event);
            return;
        }
        post(new Runnable() {
            @Override public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    public static boolean isNetworkAvailable() {
        // There must be an active network and it must be connected; a missing service or no active
        // network gives false.
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void post(Runnable runnable) {
        // Runs on the thread helper's main-thread handler, in posting order.
        getThreadHelper().getMainThread().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getThreadHelper().getMainThread().postDelayed(runnable, delayMillis);
    }

    public static void executeInWorkThread(Runnable runnable) {
        getThreadHelper().getWorkThreadPoll().execute(runnable);
    }

    public static void executeInHttpThread(Runnable runnable) {
        getThreadHelper().getHttpThreadPoll().execute(runnable);
    }

    // ------------------------------------------------------------------ activities
    public static void intent2Activity(Class clazz) {
        // Every short form passes requestCode 0 and no animations, so it starts the activity
        // without expecting a result.
        intent2Activity(clazz, null, 0, null, 0, 0);
    }

    public static void intent2Activity(Class clazz, int requestCode) {
        intent2Activity(clazz, null, requestCode, null, 0, 0);
    }

    public static void intent2Activity(Class clazz, Bundle bundle) {
        intent2Activity(clazz, bundle, 0, null, 0, 0);
    }

    public static void intent2Activity(Class clazz, Bundle bundle, int inAnimId, int outAnimId) {
        intent2Activity(clazz, bundle, 0, null, inAnimId, outAnimId);
    }

    public static void intent2Activity(Class clazz, Bundle bundle, ActivityOptionsCompat optionsCompat) {
        intent2Activity(clazz, bundle, 0, optionsCompat, 0, 0);
    }

    /**
     * Starts clazz from the current activity (or from the application in a new task when none is shown).
     * A requestCode above 0 starts it for a result; inAnimId/outAnimId above 0 set the transition.
     */
    public static void intent2Activity(Class clazz, Bundle bundle, int requestCode, ActivityOptionsCompat optionsCompat, int inAnimId, int outAnimId) {
        if (clazz == null) return;
        Activity activity = getScreenHelper().currentActivity();
        // With no live activity, the application context starts the activity instead.
        Context context = activity != null ? activity : application;
        Intent intent = new Intent(context, clazz);
        if (bundle != null) intent.putExtras(bundle);
        if (activity == null) {
            // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; on this path
            // the request code, options and animations are not used.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
            return;
        }
        // The options travel as a Bundle. A requestCode of 5 goes through startActivityForResult
        // and the result returns to this activity with code 5, while 0 or below starts the
        // activity plainly.
        Bundle options = optionsCompat == null ? null : optionsCompat.toBundle();
        if (requestCode > 0) {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
        } else {
            ActivityCompat.startActivity(activity, intent, options);
        }
        // The transition override has to follow the start call to apply to it; either id may be 0
        // for no animation on that side.
        if (inAnimId > 0 || outAnimId > 0) activity.overridePendingTransition(inAnimId, outAnimId);
    }

    // ------------------------------------------------------------------ fragments
    public static void commitFragment(FragmentManager manager, int layoutId, Fragment fragment, String tag) {
        // An already added fragment is skipped, since adding it in a second transaction would
        // throw; replace removes whatever fragments the container holds.
        if (manager == null || fragment == null || fragment.isAdded()) return;
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost of the change being lost if the activity is recreated.
        manager.beginTransaction().replace(layoutId, fragment, tag).commitAllowingStateLoss();
    }

    /** Adds fragment over the current activity's content (under its action bar when it has one) and onto the back stack, so Back removes it. */
    public static void commitBackStackFragment(Fragment fragment) {
        commitBackStackFragment(fragment, R.anim.qs_fragment_in, R.anim.qs_fragment_out);
    }

    /** @param enterAnim shown as it comes, exitAnim as Back takes it away */
    public static void commitBackStackFragment(Fragment fragment, int enterAnim, int exitAnim) {
        FragmentActivity activity = getScreenHelper().currentActivity();
        if (activity == null || fragment == null) return;
        // The simple class name serves as both the tag and the back stack entry name, so two
        // fragments of one class share a tag.
        String tag = fragment.getClass().getSimpleName();
        int containerId = activity.findViewById(R.id.qs_content_container) != null ? R.id.qs_content_container : android.R.id.content;
        // On Back the added fragment leaves with the pop-exit animation, here exitAnim; since add
        // removes nothing beneath it, only the new fragment animates.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                .add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public static void commitDialogFragment(DialogFragment fragment) {
        FragmentActivity activity = getScreenHelper().currentActivity();
        if (activity == null) {
            // Without an activity the dialog is dropped, and this is logged only when logging is
            // on.
            L.e("QsHelper", "commitDialogFragment: no activity to show " + fragment);
            return;
        }
        commitDialogFragment(activity.getSupportFragmentManager(), fragment);
    }

    /**
     * Adds the dialog without a container, so it shows as a dialog window; its tag is its simple
     * class name.
     */
    public static void commitDialogFragment(FragmentManager manager, DialogFragment fragment) {
        // a fragment whose add is still pending already has its manager: adding it twice would throw
        if (manager == null || fragment == null || fragment.isAdded() || fragment.getFragmentManager() != null) return;
        manager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}

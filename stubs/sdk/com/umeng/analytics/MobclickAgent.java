// Stand-in for Umeng analytics (MobclickAgent): its service can't be reached here, so events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {AUTO, MANUAL}

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }

    /**
     * Empty body, so the event is dropped, whereas Umeng's agent records it with its attributes
     * and value for upload.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}

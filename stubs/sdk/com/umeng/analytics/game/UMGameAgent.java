// Stand-in for Umeng game analytics (UMGameAgent): its service can't be reached here, so events are dropped.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

    public static void init(Context context) {
    }

    public static void startLevel(String level) {
    }

    public static void finishLevel(String level) {
    }

    public static void failLevel(String level) {
    }

    public static void setPlayerLevel(int level) {
    }
}

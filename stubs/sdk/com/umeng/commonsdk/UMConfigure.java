// Stand-in for Umeng's common SDK setup (UMConfigure): remembers that the SDK was set up, for PushAgent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static volatile String pushSecret;

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.pushSecret = pushSecret;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static boolean isInit() {
        return pushSecret != null;
    }
}

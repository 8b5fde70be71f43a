// Stand-in for MobSDK (Mob's SDK set-up): keeps the application context for the ShareSDK stand-in.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

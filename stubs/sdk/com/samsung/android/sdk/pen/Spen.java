// Stand-in for the Samsung S Pen SDK (Spen): this is no Samsung pen device, so every feature is absent.
package com.samsung.android.sdk.pen;

import android.content.Context;

public class Spen {
    private static String packageName;

    public void initialize(Context context) {
        packageName = context.getPackageName();
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }

    public static String getSpenPackageName() {
        return packageName;
    }
}

// Stand-in for com.shadow.lib (banner and web ads on every screen): shows nothing.
package com.shadow.lib;

import android.app.Activity;

public class Shadow {
    private static final Shadow INSTANCE = new Shadow();

    public static Shadow sharedInstance() {
        return INSTANCE;
    }

    public void showWebView(Activity activity) {
    }

    public void showBanner(Activity activity) {
    }
}

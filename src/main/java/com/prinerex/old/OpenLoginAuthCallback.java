/*
 * Receives the one-key SDK's auth-page open status, logs it, and passes it to the UI thread as an
 * OpenLoginAuthResultTask that keeps this callback for activity access.
 */
package com.prinerex.old;

import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.garletix.qsbase.common.log.L;

public class OpenLoginAuthCallback implements OpenLoginAuthListener {
    public final WelcomeActivity activity;

    public OpenLoginAuthCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getOpenLoginAuthStatus(int code, String result) {
        L.e(activity.initTag(), "logintest:code=" + code + "  \rresult=" + result);
        activity.runOnUiThread(new OpenLoginAuthResultTask(this, code, result));
    }
}

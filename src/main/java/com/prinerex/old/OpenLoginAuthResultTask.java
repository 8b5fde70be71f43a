/*
 * Holds an auth-page status from OpenLoginAuthCallback; run on the UI thread, it schedules
 * LoginAuthResultDelayTask 500 ms later, which reads code, result and activity from here.
 */
package com.prinerex.old;

import com.garletix.qsbase.common.utils.QsHelper;

public class OpenLoginAuthResultTask implements Runnable {
    public final OpenLoginAuthCallback callback;
    public final int code;
    public final String result;

    public OpenLoginAuthResultTask(OpenLoginAuthCallback callback, int code, String result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        QsHelper.postDelayed(new LoginAuthResultDelayTask(this), 500);
    }
}

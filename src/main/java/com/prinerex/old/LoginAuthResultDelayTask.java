/*
 * Last step of the one-key auth-page status chain, run 500 ms after the status arrives: closes the
 * loading dialog, logs the outcome, and opens AccountActivity whenever the code is not 1000.
 */
package com.prinerex.old;

import com.prinerex.account.AccountActivity;
import com.garletix.qsbase.common.log.L;

public class LoginAuthResultDelayTask implements Runnable {
    public final OpenLoginAuthResultTask resultTask;

    public LoginAuthResultDelayTask(OpenLoginAuthResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        resultTask.callback.activity.loadingClose();
        L.i(resultTask.callback.activity.initTag(), "拉授权结果:" + (resultTask.code == 1000 ? "成功" : "失败") + "\n" + resultTask.result);
        if (resultTask.code != 1000) {
            resultTask.callback.activity.intent2Activity(AccountActivity.class);
        }
    }
}

/*
 * A Runnable that closes a BookDownloadUtil's progress dialog; onFinish posts it 1000 ms after
 * jumping.
 */
package com.prinerex.common.utils;

public class DelayedDismissLoadingTask implements Runnable {
    private final BookDownloadUtil util;

    public DelayedDismissLoadingTask(BookDownloadUtil util) {
        this.util = util;
    }

    @Override
    public void run() {
        util.dismissLoadingDlg();
    }
}

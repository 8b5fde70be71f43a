/*
 * A Runnable that closes a BookDownloadUtil's progress dialog; onFinish posts it 800 ms after
 * jumping to writing.
 */
package com.prinerex.common.utils;

public class DelayedDismissLoadingFastTask implements Runnable {
    private final BookDownloadUtil util;

    public DelayedDismissLoadingFastTask(BookDownloadUtil util) {
        this.util = util;
    }

    @Override
    public void run() {
        util.dismissLoadingDlg();
    }
}

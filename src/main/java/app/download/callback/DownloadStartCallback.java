/*
 * Base callback that gives onDownloadStart an empty body, so subclasses need not override it.
 */
package app.download.callback;

import com.prinerex.common.download.callback.DownloadCallback;

public abstract class DownloadStartCallback implements DownloadCallback {
    @Override
    public void onDownloadStart(String downloadId) {

    }
}

/*
 * Reports each download's lifecycle by item id: its start, progress, completion or failure with an
 * error type and message.
 */
package com.prinerex.common.download.callback;

public interface DownloadCallback {

    void onDownloadStart(String id);

    void onDownloading(String id, int progress);

    void onDownloadComplete(String id);

    void onDownloadFailed(String id, int errorType, String msg);
}

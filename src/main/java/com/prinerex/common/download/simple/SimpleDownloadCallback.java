/*
 * Receives download events for a key and URL: start, progress, failure with a message, and
 * completion with a result path.
 */
package com.prinerex.common.download.simple;

public interface SimpleDownloadCallback {
    void onDownloadStarted(String key, String url);

    void onDownloading(String key, String url, int progress);

    void onDownloadFailed(String key, String url, String errorMsg);

    void onDownloadComplete(String key, String url, String resultPath);
}

package com.garletix.qsbase.common.downloader;

/**
 * Told about every download of a QsDownloader, on the main thread.
 */
public interface DownloadListener<M extends QsDownloadModel> {
    void onDownloadStart(M model);

    void onDownloading(M model, long downloadedSize, long totalSize);

    void onDownloadComplete(M model);

    void onDownloadFailed(M model, String message);
}

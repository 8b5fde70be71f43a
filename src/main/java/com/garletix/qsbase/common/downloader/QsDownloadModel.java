package com.garletix.qsbase.common.downloader;

import okhttp3.Request;

/**
 * A file to download: its id, where it goes, and the request that fetches it.
 */
public interface QsDownloadModel {
    String getId();

    String getFilePath();

    Request.Builder getRequest();
}

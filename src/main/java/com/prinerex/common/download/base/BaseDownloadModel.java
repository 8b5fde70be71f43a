/*
 * Describes a downloadable item: its id, URL, zip path, state, progress and the byte counts of the
 * partial and full zip, plus setters a downloader uses to record state, time and sizes.
 */
package com.prinerex.common.download.base;

import com.prinerex.common.download.model.DownloadState;

public interface BaseDownloadModel {

    String getId();

    DownloadState getDownloadState();

    int getDownloadProgress();

    String getDownloadUrl();

    String getZipPath();

    long getTotalZipSize();

    long getTempZipSize();

    void setDownloadState(DownloadState downloadState);

    void setDownloadTime(long currentTimeMillis);

    void setTempZipSize(long l);

    void setTotalZipSize(long l);
}

/*
 * Stages of a download: initial, in progress, complete or error.
 */
package com.prinerex.common.download.model;

import java.io.Serializable;

public enum DownloadState implements Serializable {
    DOWNLOAD_INIT, DOWNLOAD_ING, DOWNLOAD_COMPLETE, DOWNLOAD_ERROR;

    DownloadState() {
    }

}

/*
 * Keeps one shared downloader per model class and creates it on first request. The method is
 * synchronized, so concurrent first calls for the same class end up with a single instance, and
 * its listeners and in-flight ids are shared.
 */
package com.garletix.qsbase.common.downloader;

import java.util.HashMap;
import java.util.Map;

/**
 * One QsDownloader per model class.
 */
public class QsDownloadHelper {
    private static final Map<Class<?>, QsDownloader<?>> DOWNLOADERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <M extends QsDownloadModel> QsDownloader<M> getDownloader(Class<M> modelClass) {
        QsDownloader<M> downloader = (QsDownloader<M>) DOWNLOADERS.get(modelClass);
        if (downloader == null) {
            downloader = new QsDownloader<>();
            DOWNLOADERS.put(modelClass, downloader);
        }
        return downloader;
    }
}

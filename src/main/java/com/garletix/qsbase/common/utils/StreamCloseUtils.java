/*
 * Closes any number of streams in order, skipping nulls and swallowing each close failure so the
 * rest still close.
 */
package com.garletix.qsbase.common.utils;

import java.io.Closeable;

/**
 * Closes streams quietly; nulls are skipped.
 */
public class StreamCloseUtils {

    public static void close(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}

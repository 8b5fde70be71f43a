/*
 * Integer codes for the four view states (loading, content, empty and error), followed by name
 * strings for three thread pools.
 */
package com.garletix.qsbase.mvp.model;

public class QsConstants {
    public static final  int    VIEW_STATE_LOADING = 0;
    public static final  int    VIEW_STATE_CONTENT = 1;
    public static final  int    VIEW_STATE_EMPTY   = 2;
    public static final  int    VIEW_STATE_ERROR   = 3;

    public static final String NAME_HTTP_THREAD   = "HttpThreadPoll";
    public static final String NAME_SINGLE_THREAD = "SingleThreadPoll";
    public static final String NAME_WORK_THREAD   = "WorkThreadPoll";
}

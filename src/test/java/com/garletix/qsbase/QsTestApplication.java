/*
 * Test application for the framework's tests. It points the view-state layouts at the default
 * loading, empty and error views. It also installs a global HTTP callback that stamps each request
 * with a host, a header and a form field, and records each response and result into a shared list
 * the tests read.
 */
package com.garletix.qsbase;

import com.garletix.qsbase.common.http.HttpBuilder;
import com.garletix.qsbase.common.http.HttpResponse;
import com.garletix.qsbase.common.http.QsHttpCallback;
import com.prinerex.R;

import java.util.ArrayList;
import java.util.List;

/** The framework's application for its tests: plain view-state layouts and a global HTTP callback that records. */
public class QsTestApplication extends QsApplication {
    /**
     * Host that every request is sent to; a test sets it before creating requests, because
     * initHttpAdapter reads it per request.
     */
    public static String       terminal;
    /**
     * Log shared across tests; it only grows, so each test clears it before making calls.
     */
    public static List<String> seen = new ArrayList<>();

    @Override public boolean isLogOpen() {
        return false;
    }

    @Override public int loadingLayoutId() {
        return R.layout.default_loading_view;
    }

    @Override public int emptyLayoutId() {
        return R.layout.default_empty_view;
    }

    @Override public int errorLayoutId() {
        return R.layout.default_error_view;
    }

    @Override public QsHttpCallback registerGlobalHttpListener() {
        return new QsHttpCallback() {
            @Override public void initHttpAdapter(HttpBuilder builder) {
                builder.setTerminal(terminal);
                builder.addHeader("os", "android");
                // Only requests that carry a form body get source=7, so GET requests are sent
                // without it.
                if (builder.getFormBody() != null) builder.getFormBody().put("source", "7");
            }

            @Override public void onHttpResponse(HttpResponse response) {
                // Records entries such as "info 200", before any result is parsed.
                seen.add(response.getHttpBuilder().getMethodName() + " " + response.getResponse().code());
            }

            @Override public void onResult(HttpBuilder builder, Object result) {
                // Records entries such as "info -> Book" after a result is produced; tests expect
                // this entry to follow the matching status entry.
                seen.add(builder.getMethodName() + " -> " + result.getClass().getSimpleName());
            }
        };
    }
}

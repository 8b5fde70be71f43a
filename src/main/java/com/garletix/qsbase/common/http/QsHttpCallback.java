package com.garletix.qsbase.common.http;

/**
 * The application's global HTTP hooks (QsApplication.registerGlobalHttpListener): before a request is sent, when
 * its response arrives (whatever its status), and after its body is parsed. An exception thrown by a hook fails the
 * request.
 */
public interface QsHttpCallback {

    void initHttpAdapter(HttpBuilder httpBuilder) throws Exception;

    void onHttpResponse(HttpResponse httpResponse) throws Exception;

    void onResult(HttpBuilder httpBuilder, Object result) throws Exception;
}

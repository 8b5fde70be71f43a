/*
 * Holds the parts of a request that HttpHelper fills from the method's annotations and arguments
 * and later reads back to build the okhttp request. In between, the global callback sees the
 * builder and can set the terminal, add headers or replace the parameter and form maps.
 */
package com.garletix.qsbase.common.http;

import java.util.HashMap;

/**
 * One request being built from an annotated interface method; the global callback may change it before it is
 * sent.
 */
public class HttpBuilder {
    private final Object                  requestTag;
    private final String                  methodName;
    private final String                  requestType;
    private final String                  path;
    private final int                     requestStyle;
    /**
     * Stays null unless the callback sets it; HttpHelper then uses the path alone, which must be a
     * full URL.
     */
    private       String                  terminal;
    private       HashMap<String, String> urlParameters = new HashMap<>();
    private       HashMap<String, Object> formBody;
    private final HashMap<String, String> headers       = new HashMap<>();

    public HttpBuilder(Object requestTag, String methodName, String requestType, String path, int requestStyle) {
        this.requestTag = requestTag;
        this.methodName = methodName;
        this.requestType = requestType;
        this.path = path;
        this.requestStyle = requestStyle;
        if ("POST".equals(requestType)) formBody = new HashMap<>();
    }

    public Object getRequestTag() {
        return requestTag;
    }

    public String getMethodName() {
        return methodName;
    }

    /** "GET" or "POST" */
    public String getRequestType() {
        return requestType;
    }

    public String getPath() {
        return path;
    }

    public int getRequestStyle() {
        return requestStyle;
    }

    /** The scheme and host the path is appended to. */
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public HashMap<String, String> getUrlParameters() {
        return urlParameters;
    }

    public void setUrlParameters(HashMap<String, String> urlParameters) {
        this.urlParameters = urlParameters;
    }

    public HashMap<String, Object> getFormBody() {
        return formBody;
    }

    public void setFormBody(HashMap<String, Object> formBody) {
        this.formBody = formBody;
    }

    public void addHeader(String name, String value) {
        // Null names or values are dropped, and a repeated name replaces the earlier value.
        if (name != null && value != null) headers.put(name, value);
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }
}

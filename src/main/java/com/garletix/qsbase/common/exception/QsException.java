/*
 * Carries the failure's type and the request tag in an unchecked exception, so it can cross proxy
 * calls and Runnables without being declared. toString shows the type, tag and message together
 * for logs.
 */
package com.garletix.qsbase.common.exception;

/**
 * A failed request or framework call, with its type and the tag the request was created with.
 */
public class QsException extends RuntimeException {
    private final QsExceptionType type;
    /**
     * This is the tag given to HttpHelper.create. It is null for failures outside a request, such
     * as the network check in ThreadAspect.
     */
    private final Object          requestTag;

    public QsException(QsExceptionType type, Object requestTag, String message) {
        super(message);
        this.type = type;
        this.requestTag = requestTag;
    }

    public QsException(QsExceptionType type, Object requestTag, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.requestTag = requestTag;
    }

    public QsExceptionType getExceptionType() {
        return type;
    }

    public Object getRequestTag() {
        return requestTag;
    }

    @Override public String toString() {
        return "QsException{type=" + type + ", requestTag=" + requestTag + ", message=" + getMessage() + "}";
    }
}

package com.garletix.qsbase.common.exception;

public enum QsExceptionType {
    /** the server answered with an error status */
    HTTP_ERROR,
    /** no network, or the connection failed */
    NETWORK_ERROR,
    /** anything else: a parse failure, an exception in a hook or in the method body */
    UNEXPECTED,
    /** the request was cancelled */
    CANCEL
}

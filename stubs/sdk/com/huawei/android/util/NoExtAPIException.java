// Stand-in for Huawei's extension-API exception, thrown where the device lacks the feature.
package com.huawei.android.util;

public class NoExtAPIException extends RuntimeException {

    public NoExtAPIException(String message) {
        super(message);
    }
}

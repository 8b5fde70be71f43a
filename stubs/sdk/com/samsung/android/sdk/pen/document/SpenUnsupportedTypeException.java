// Stand-in for the S Pen SDK's SpenUnsupportedTypeException.
package com.samsung.android.sdk.pen.document;

public class SpenUnsupportedTypeException extends Exception {

    public SpenUnsupportedTypeException(String message) {
        super(message);
    }
}

// Stand-in for the S Pen SDK's SpenInvalidPasswordException.
package com.samsung.android.sdk.pen.document;

public class SpenInvalidPasswordException extends Exception {

    public SpenInvalidPasswordException(String message) {
        super(message);
    }
}

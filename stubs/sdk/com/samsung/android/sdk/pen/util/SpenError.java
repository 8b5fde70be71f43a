// Stand-in for the S Pen SDK's error codes. Its native engine isn't here, so no error is ever recorded.
package com.samsung.android.sdk.pen.util;

public class SpenError {

    public static int getError() {
        return 0;
    }

    public static void ThrowUncheckedException(int error) {
        throw new IllegalStateException("S Pen error " + error);
    }
}

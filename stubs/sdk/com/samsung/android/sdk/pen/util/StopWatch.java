// Stand-in for the S Pen SDK's StopWatch: times one call of a function, from its creation.
package com.samsung.android.sdk.pen.util;

public class StopWatch {
    private final String functionName;
    private final long start = System.nanoTime();

    public StopWatch(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    /** Milliseconds since this watch was made. */
    public long getEllapsedTime() {
        return (System.nanoTime() - start) / 1000000L;
    }
}

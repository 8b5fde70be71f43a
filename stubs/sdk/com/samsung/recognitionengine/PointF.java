// Stand-in for the Samsung recognition engine's point.
package com.samsung.recognitionengine;

public class PointF {
    public final float x;
    public final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

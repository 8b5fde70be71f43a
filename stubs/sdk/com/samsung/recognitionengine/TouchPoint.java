// Stand-in for the Samsung recognition engine's touch point.
package com.samsung.recognitionengine;

public class TouchPoint {
    private PointF point;
    private float pressure;
    private float orientation;
    private float tilt;
    private int timestamp;

    public void setPoint(PointF point) {
        this.point = point;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}

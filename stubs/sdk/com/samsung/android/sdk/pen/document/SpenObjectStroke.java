// Stand-in for the S Pen SDK's stroke: its points with pressure, time, orientation and tilt.
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;

public class SpenObjectStroke extends SpenObjectBase {
    private final PointF[] points;
    private final float[] pressures;
    private final int[] timeStamps;
    private final float[] orientations;
    private final float[] tilts;

    public SpenObjectStroke(PointF[] points, float[] pressures, int[] timeStamps, float[] orientations, float[] tilts) {
        super(1);
        this.points = points;
        this.pressures = pressures;
        this.timeStamps = timeStamps;
        this.orientations = orientations;
        this.tilts = tilts;
    }

    public PointF[] getPoints() {
        return points;
    }

    public float[] getPressures() {
        return pressures;
    }

    public int[] getTimeStamps() {
        return timeStamps;
    }

    public float[] getOrientations() {
        return orientations;
    }

    public float[] getTilts() {
        return tilts;
    }
}

// Stand-in for the Samsung recognition engine's stroke: its touch points in order.
package com.samsung.recognitionengine;

import java.util.ArrayList;
import java.util.List;

public class Stroke {
    private final List<TouchPoint> points = new ArrayList<>();

    public void add(TouchPoint point) {
        points.add(point);
    }
}

// Stand-in for the Samsung recognition engine's signature: its strokes in order.
package com.samsung.recognitionengine;

import java.util.ArrayList;
import java.util.List;

public class Signature {
    private final List<Stroke> strokes = new ArrayList<>();

    public void add(Stroke stroke) {
        strokes.add(stroke);
    }
}

/*
 * Holds a glyph's closed contours at one pixel size, each measured once so that a growing part of
 * it can be drawn.
 */
package text.glyph;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;

public class GlyphPath {
    public ArrayList<Contour> contours = new ArrayList<>();
    public    float        size;

    public static class Contour {
        public Path        path;
        public PathMeasure measure;
        public float       length;

        public Contour(Path path) {
            measure = new PathMeasure();
            measure.setPath(path, false);
            length = measure.getLength();
        }

        /**
         * Returns the contour's first percent, e.g. 0.5 of length 200 gives the first 100 units;
         * the same Path is reused, so each call overwrites the previous result.
         */
        public Path getSegment(float percent) {
            if (path == null) {
                path = new Path();
            }
            path.reset();
            measure.getSegment(0f, length * percent, path, true);
            return path;
        }
    }
}

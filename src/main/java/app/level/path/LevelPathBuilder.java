/*
 * Holds the points of one level's path and turns them into two Android paths for drawing. Callers
 * add points one at a time through addPoint, which scales map coordinates by a density factor and
 * remembers the first start point; buildPaths then traces the stored points in insertion order.
 * The stroke path follows the raw coordinates and is only filled when drawStroke is set, while the
 * guide path is always built and shifted down by offsetY. The public bitmaps, paint and digit
 * widths are shared drawing state for whoever renders the level, and getDigitWidth sums per-digit
 * widths for level numbers up to three digits.
 */
package app.level.path;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelMapInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径构建器
 */
public class LevelPathBuilder {
    public int levelNumber;
    public List<PathPoint> points;
    /**
     * Vertical shift applied only to guidePath points, never to strokePath.
     */
    public float offsetY;
    public Path strokePath;
    public Path guidePath;
    /**
     * Set from the first point flagged as a start point; stays 0,0 until such a point arrives.
     */
    public float startX, startY;
    public boolean drawStroke;
    public boolean isClosed;
    public boolean isVisible;
    public boolean isFilled;
    public Paint paint;
    public LevelData.LevelInfo levelInfo;

    public Bitmap[] numberBitmaps;
    public Bitmap[] frameBitmaps;

    public Bitmap pointBitmap;
    public Bitmap[] dotBitmaps;

    public Bitmap lightBitmap;
    public Bitmap backgroundBitmap;

    public Bitmap cornerBitmap;
    public Bitmap endBitmap;

    // 数字宽度数组
    public float[] digitWidths;
    public float letterSpacing;

    public LevelPathBuilder(int levelNumber, float offsetY) {
        this.levelNumber = levelNumber;
        this.offsetY = offsetY;
        this.points = new ArrayList<>();
        this.strokePath = new Path();
        this.guidePath = new Path();
    }

    public void addPoint(LevelMapInfo.ModelMapInfoPoint pointInfo, float resDensity) {
        // Map coordinates are scaled by resDensity, e.g. X=10 with resDensity=2 gives x=20; only T
        // equal to 1 marks a start point.
        PathPoint point = new PathPoint(pointInfo.X * resDensity, pointInfo.Y * resDensity, pointInfo.T == 1);
        points.add(point);
        // The zero check keeps the first start point, but a start point that lies at 0,0 leaves
        // the check true, so a later start point would replace it.
        if (point.isStartPoint && startX == 0 && startY == 0) {
            startX = point.x;
            startY = point.y;
        }
    }

    public void buildPaths() {
        // Resetting first means repeated calls rebuild the paths instead of appending to the old
        // ones; with no points both paths stay empty.
        strokePath.reset();
        guidePath.reset();

        int size = points.size();
        for (int i = 0; i < size; i++) {
            PathPoint point = points.get(i);
            // The first point opens each path with moveTo and every later point joins it with
            // lineTo, so point order decides the drawn shape.
            if (i == 0) {
                if (drawStroke) strokePath.moveTo(point.x, point.y);
                guidePath.moveTo(point.x, point.y + offsetY);
            } else {
                if (drawStroke) strokePath.lineTo(point.x, point.y);
                guidePath.lineTo(point.x, point.y + offsetY);
            }
        }
    }

    /**
     * 获取数字宽度（支持1-999）
     */
    public float getDigitWidth(int number) {
        // digitWidths is indexed by digit value and needs entries 0 to 9; a negative number
        // reaches an index below zero and throws.
        if (number < 10) {
            return digitWidths[number];
        } else if (number < 100) {
            int tens = number / 10;
            int ones = number % 10;
            return digitWidths[tens] + digitWidths[ones];
        } else if (number < 1000) {
            int hundreds = number / 100;
            // For 205 this gives hundreds=2, tens=0, ones=5, so the result is
            // digitWidths[2]+digitWidths[0]+digitWidths[5]; letterSpacing is not added here.
            int tens = (number / 10) % 10;
            int ones = number % 10;
            return digitWidths[hundreds] + digitWidths[tens] + digitWidths[ones];
        }
        // Numbers of 1000 or more get width 0.
        return 0;
    }

    /**
     * 路径点
     */
    public class PathPoint {
        /**
         * Coordinates are already multiplied by the density passed to addPoint.
         */
        public float x, y;
        public boolean isStartPoint;

        public PathPoint(float x, float y, boolean isStartPoint) {
            this.x = x;
            this.y = y;
            this.isStartPoint = isStartPoint;
        }
    }
}

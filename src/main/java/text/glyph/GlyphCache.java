/*
 * Turns characters into scaled Android Path outlines from one font file chosen when the shared
 * instance is created. getGlyphPath looks up a GlyphPath by character and pixel size. On a miss it
 * reuses or loads a per-character GlyphData through FreeTypeLib, scales its points and splits them
 * into closed contours. Both LruCaches count entries, holding at most 30 glyphs and 10 sized
 * paths.
 */
package text.glyph;

import android.graphics.Path;
import android.text.TextUtils;
import android.util.LruCache;

import com.example.freetypejnidemo.FreeTypeLib;
import com.garletix.qsbase.common.log.L;

import app.download.manager.TypefaceManager;
import app.download.db.TypefaceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GlyphCache {
    public static GlyphCache instance = new GlyphCache();
    public LruCache<Character, GlyphData> glyphCache;
    public LruCache<String, GlyphPath>    pathCache;
    public String                         tag  = "ColorFullDataHolder";
    public String                         fontPath;

    public GlyphCache() {
        glyphCache = new LruCache<>(30);
        pathCache = new LruCache<>(10);
        List<TypefaceModel> list = TypefaceManager.getInstance().loadAll();
        L.i(tag, "get typeface list, size:" + list.size());
        if (list.isEmpty()) {
            return;
        }
        // With an empty list fontPath stays null, so any uncached lookup returns null; with
        // several typefaces each construction picks one at random.
        int index = 0;
        if (list.size() > 1) {
            index = new Random().nextInt(list.size());
        }
        fontPath = list.get(index).getTypefacePath();
    }

    public static GlyphCache getInstance() {
        return instance;
    }

    public GlyphPath getGlyphPath(char word, float pxWordSize) {
        // For example 'A' at 48f gives the key "A_48.0", so one character at two sizes uses two
        // path entries but shares one GlyphData.
        String key = String.valueOf(word) + "_" + pxWordSize;
        GlyphPath wordPath = pathCache.get(key);
        if (wordPath == null) {
            wordPath = new GlyphPath();
            wordPath.size = pxWordSize;
            // The empty GlyphPath is cached before its contours exist, and is dropped again only
            // when no font path is set.
            pathCache.put(key, wordPath);
            GlyphData glyphData = glyphCache.get(word);
            if (glyphData == null) {
                if (TextUtils.isEmpty(fontPath)) {
                    pathCache.remove(key);
                    return null;
                }
                glyphData = new GlyphData();
                // getCharGlyph writes into the preallocated arrays; its return value is kept as
                // the stroke limit for the loop below.
                glyphData.strokeCount = FreeTypeLib.getCharGlyph(fontPath, word, glyphData.points, glyphData.pointTypes, glyphData.metrics);
                glyphCache.put(word, glyphData);
            }
            int[] points = glyphData.points;
            int[] pointTypes = glyphData.pointTypes;
            int[] metrics = glyphData.metrics;
            // A non-positive metrics[0] is replaced by 255 in the cached GlyphData itself, which
            // keeps the divisor positive; with 240 and pxWordSize 48, scaleSize is 0.2, so point
            // (100, 50) becomes (20, 10).
            if (metrics[0] <= 0) {
                metrics[0] = 255;
            }
            float scaleSize = pxWordSize / metrics[0];
            ArrayList<GlyphPath.Contour> contourList = wordPath.contours;
            Path contour = null;
            float mx = 0, my = 0;
            int lastType = 1;
            boolean isNewContour = false;
            int strokeCount = 0;
            // Coordinates are x,y pairs at points[i*2] and points[i*2+1]; the first point, and the
            // point after each closed contour, start a new contour.
            for (int i = 0; i < pointTypes.length; i++) {
                if (i != 0 && !isNewContour) {
                    // 回到笔画起点或遇到 (0,0) 时闭合当前笔画
                    if ((points[i * 2] == mx && points[i * 2 + 1] == my && pointTypes[i] == lastType) || (points[i * 2] == 0 && points[i * 2 + 1] == 0)) {
                        contour.close();
                        contourList.add(new GlyphPath.Contour(contour));
                        strokeCount++;
                        // Stops once the closed contours reach glyphData.strokeCount; a count of
                        // zero or less stops after the first contour.
                        if (strokeCount >= glyphData.strokeCount) {
                            break;
                        }
                        isNewContour = true;
                    } else if (pointTypes[i] == 1) {
                        contour.lineTo(points[i * 2] * scaleSize, points[i * 2 + 1] * scaleSize);
                    } else {
                        // Other types draw a cubic through the previous, current and next points;
                        // the check keeps the next point's y index inside points.
                        if ((i + 1) * 2 + 1 < points.length) {
                            contour.cubicTo(points[(i - 1) * 2] * scaleSize, points[(i - 1) * 2 + 1] * scaleSize,
                                    points[i * 2] * scaleSize, points[i * 2 + 1] * scaleSize,
                                    points[(i + 1) * 2] * scaleSize, points[(i + 1) * 2 + 1] * scaleSize);
                        }
                    }
                } else {
                    contour = new Path();
                    mx = points[i * 2];
                    my = points[i * 2 + 1];
                    lastType = pointTypes[i];
                    contour.moveTo(mx * scaleSize, my * scaleSize);
                    isNewContour = false;
                }
            }
            L.i(tag, "getWordPath....... stroke count:" + glyphData.strokeCount + ", path list size:" + contourList.size());
            return wordPath;
        } else {
            return wordPath;
        }
    }
}

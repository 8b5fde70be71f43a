/*
 * Checks that a character's FreeType outline matches the character Android draws. It gets the
 * outline of 'B' from FreeTypeLib.getCharGlyph and fills it as a Path into one 400×400 bitmap. It
 * draws "B" with the same font file as a Typeface into a second bitmap. It then compares which
 * pixels are inked in each bitmap.
 */
package com.example.freetypejnidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The outline FreeType gives for a character lies where Android draws that character's ink. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeTypeLibTest {
    private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    private static final int SIZE = 400;

    @Test
    public void glyphHasInkWhereTheCharacterHasInk() {
        // points holds x,y pairs, so it is twice the length of types, which holds one entry per
        // point; metrics[0] is read below as the size in outline units.
        int[] points = new int[8192], types = new int[4096], metrics = new int[2];
        int contours = FreeTypeLib.getCharGlyph(FONT, 'B', points, types, metrics);
        // 'B' has an outer contour and two holes, which is why there are three.
        assertEquals(3, contours);

        // read as app.util.GlyphRenderer reads it: a contour ends on its first point again
        float scale = (float) SIZE / metrics[0];
        Path outline = new Path();
        // EVEN_ODD leaves the two inner contours unfilled, so the holes of the B stay empty
        // without depending on contour direction.
        outline.setFillType(Path.FillType.EVEN_ODD);
        // The outer i++ steps past the repeated closing point, so the next contour starts on a
        // fresh point.
        for (int c = 0, i = 0; c < contours; c++, i++) {
            int start = i;
            outline.moveTo(points[2 * i] * scale, points[2 * i + 1] * scale);
            do {
                i++;
                outline.lineTo(points[2 * i] * scale, points[2 * i + 1] * scale);
            } while (points[2 * i] != points[2 * start] || points[2 * i + 1] != points[2 * start + 1] || types[i] != types[start]);
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        Bitmap glyph = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        new Canvas(glyph).drawPath(outline, paint);

        // the character as GlyphRenderer draws it with the font's Typeface
        paint.setTypeface(Typeface.createFromFile(FONT));
        paint.setTextSize(SIZE);
        Paint.FontMetrics font = paint.getFontMetrics();
        Bitmap text = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // Centres the ascent-to-descent box vertically (ascent is negative). For example, ascent
        // -300 and descent 80 give (400 - 80 - 300) / 2 + 300 = 310 as the baseline.
        new Canvas(text).drawText("B", 0, (SIZE - font.descent + font.ascent) / 2 - font.ascent, paint);

        int both = 0, either = 0;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // A pixel counts as inked when its alpha exceeds half, which ignores faint
                // antialiased edges.
                boolean a = Color.alpha(glyph.getPixel(x, y)) > 127, b = Color.alpha(text.getPixel(x, y)) > 127;
                both += a && b ? 1 : 0;
                either += a || b ? 1 : 0;
            }
        }
        // The check passes when the overlap exceeds 90% of the union. either > 5000 keeps two
        // empty or tiny images from passing.
        assertTrue("shared ink " + both + " of " + either, either > 5000 && both > 0.9 * either);
    }
}

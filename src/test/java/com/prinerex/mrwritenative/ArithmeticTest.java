/*
 * Draws a character as a black glyph on a transparent square, using a 500 px rendering as the
 * standard, and checks Arithmetic.scoreBitmaps. That call fills five sub-scores and returns 1 when
 * it scores, or -1 for a blank board. The tests compare sums of the five sub-scores: the same
 * glyph drawn on the 1000 px board must total at least 95 and beat both a shifted copy and a
 * different character.
 */
package com.prinerex.mrwritenative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The handwriting score: a 1000 px writing board scored against a 500 px standard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArithmeticTest {

    @Test
    public void writingOverTheStandardScoresHighest() {
        Bitmap standard = character("永", 500, 0);
        int exact = total(character("永", 1000, 0), standard);
        // The shift is in 1000 px units, so this copy sits 160 px to the right on the 1000 px
        // board, which is 16% of its width.
        int shifted = total(character("永", 1000, 160), standard);
        int other = total(character("口", 1000, 0), standard);

        assertTrue("exact " + exact, exact >= 95);
        assertTrue("shifted " + shifted, shifted < exact);
        assertTrue("other " + other, other < exact);
    }

    @Test
    public void aBlankBoardIsRefused() {
        int[] scores = new int[5];
        Bitmap blank = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        assertEquals(-1, Arithmetic.scoreBitmaps(blank, character("永", 500, 0), scores));
        // The array starts at zero, so a zero sum shows the refusal left no sub-score behind.
        assertEquals(0, scores[0] + scores[1] + scores[2] + scores[3] + scores[4]);
    }

    private static int total(Bitmap written, Bitmap standard) {
        int[] scores = new int[5];
        assertEquals(1, Arithmetic.scoreBitmaps(written, standard, scores));
        return scores[0] + scores[1] + scores[2] + scores[3] + scores[4];
    }

    /** text in black on a transparent square of side size, moved right by shift (at 1000 px). */
    private static Bitmap character(String text, int size, int shift) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing coordinates are laid out for a 1000 px side and scaled to the real size: at 500
        // the factor is 0.5, so the 900 px text becomes 450 px and starts at x 25.
        canvas.scale(size / 1000f, size / 1000f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(900);
        canvas.drawText(text, 50 + shift, 830, paint);
        return bitmap;
    }
}

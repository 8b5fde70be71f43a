/*
 * blur scales the source and copies it into a mutable ARGB_8888 bitmap. It then alternates
 * horizontal and vertical boxBlur passes between the pixel array and a buffer of the same size.
 * boxBlur keeps a running sum per channel along each row or column, so a pass costs the same
 * whatever the radius. clamp repeats the edge pixels, and index maps a position along a line into
 * the array.
 */
package com.garletix.qsbase.common.utils.glide.transform;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in memory: scaled by scale first, then three box-blur passes of the given radius in each
 * direction (close to a Gaussian blur).
 */
public class FastBlurUtils {

    public static Bitmap blur(Bitmap source, int radius, float scale) {
        if (source == null) return null;
        // Each side is rounded and kept at least 1; for example, 101 x 0.5 rounds to 51, and a
        // tiny image never gets a zero size.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass goes from pixels to buffer horizontally, then back vertically, so after the
        // loop the result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One pass along rows (horizontal) or columns, averaging each channel over 2 * radius + 1 pixels. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int size = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                // Writes the window's average, then slides the window one step: it adds the pixel
                // at i + radius + 1 and drops the one at i - radius. With radius 1 and a row of
                // 10, 20, 30, the first output is (10+10+20)/3 = 13 and the next is 60/3 = 20.
                out[index(line, i, width, horizontal)] = (int) (a / size) << 24 | (int) (r / size) << 16 | (int) (g / size) << 8 | (int) (b / size);
                int p1 = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                int p0 = in[index(line, clamp(i - radius, length), width, horizontal)];
                a += (p1 >>> 24) - (p0 >>> 24);
                r += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
                g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
                b += (p1 & 0xff) - (p0 & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}

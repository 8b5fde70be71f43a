/*
 * Scores how closely two images match by passing their ARGB pixels to the native calculateScore
 * routine. The three score* entry points accept file paths, bitmaps or one of each, and all lead
 * to computeScore. computeScore checks its inputs, scales the first image to the second's size,
 * reads both pixel grids and copies the native result into the caller's array. Each entry point
 * returns 1 on success and -1 on rejected input or any thrown error.
 */
package com.prinerex.mrwritenative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garletix.qsbase.common.log.L;

import java.util.Arrays;

public class Arithmetic {
    static {
        // The native library is loaded when the class initializes, so it is available before
        // calculateScore runs.
        System.loadLibrary("Arithmetic");
    }

    public static int scoreFiles(String srcPicPath, String dstPicPath, int[] result) {
        if (TextUtils.isEmpty(srcPicPath) || TextUtils.isEmpty(dstPicPath)) return -1;

        // Net effect: the image at srcPicPath becomes computeScore's first argument and the one at
        // dstPicPath its second, so the srcPicPath image is the one scaled.
        final Bitmap src = BitmapFactory.decodeFile(dstPicPath, null);
        final Bitmap dst = BitmapFactory.decodeFile(srcPicPath, null);
        final int ret = computeScore(dst, src, result);

        // Bitmaps decoded here are recycled even when scoring failed; a failed decode yields null,
        // which computeScore already rejects with -1.
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
        if (dst != null && !dst.isRecycled()) {
            dst.recycle();
        }
        return ret;
    }

    public static int scoreBitmaps(Bitmap srcBitmap, Bitmap dstBitmap, int[] result) {
        // The caller keeps both bitmaps; nothing is recycled here.
        return computeScore(srcBitmap, dstBitmap, result);
    }

    public static int scoreBitmapAndFile(Bitmap srcBitmap, String srcPicPath, int[] result) {
        if (TextUtils.isEmpty(srcPicPath)) return -1;
        final Bitmap dst = BitmapFactory.decodeFile(srcPicPath);
        final int ret = computeScore(srcBitmap, dst, result);

        // Only the decoded file bitmap is recycled; srcBitmap stays with the caller.
        if (dst != null && !dst.isRecycled()) {
            dst.recycle();
        }
        return ret;
    }

    public static int computeScore(Bitmap srcBitmap, Bitmap dstBitmap, int[] result) {
        try {
            if (srcBitmap == null || dstBitmap == null || srcBitmap.isRecycled() || dstBitmap.isRecycled() || result == null) {
                return -1;
            }
            final int srcWidth = srcBitmap.getWidth();
            final int srcHeight = srcBitmap.getHeight();
            final int dstWidth = dstBitmap.getWidth();
            final int dstHeight = dstBitmap.getHeight();
            if (srcWidth == 0 || srcHeight == 0 || dstWidth == 0 || dstHeight == 0) {
                return -1;
            }

            // Both buffers use dstBitmap's size because the source is scaled to match. For
            // example, a 200x100 source against a 100x50 destination becomes 100x50, so each array
            // holds 5000 pixels.
            final int[] srcPixels = new int[dstWidth * dstHeight];
            final int[] dstPixels = new int[dstWidth * dstHeight];
            if (srcWidth != dstWidth || srcHeight != dstHeight) {
                final Bitmap bmp = Bitmap.createScaledBitmap(srcBitmap, dstWidth, dstHeight, true);
                bmp.getPixels(srcPixels, 0, dstWidth, 0, 0, dstWidth, dstHeight);
                bmp.recycle();
            } else {
                srcBitmap.getPixels(srcPixels, 0, dstWidth, 0, 0, dstWidth, dstHeight);
            }
            dstBitmap.getPixels(dstPixels, 0, dstWidth, 0, 0, dstWidth, dstHeight);

            long start = System.nanoTime();
            final int[] score = calculateScore(srcPixels, dstPixels, dstWidth);
            long end = System.nanoTime();
            L.i("CalculateScore", "计算得分.........." + Arrays.toString(score) + ", use time:" + (float) (end - start) / 1000000 + "ms");
            // Copies result.length entries. If the native array is shorter, arraycopy throws and
            // the catch returns -1; if it is longer, the extra entries are dropped.
            System.arraycopy(score, 0, result, 0, result.length);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
        return 1;
    }

    public static native int[] calculateScore(int[] srcPixels, int[] dstPixels, int width);
}

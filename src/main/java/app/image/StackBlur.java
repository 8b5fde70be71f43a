/*
 * Resizes a bitmap by area averaging: blur copies the pixels into a row-major ARGB array, then
 * processPass walks source and destination rows and columns in step, adding each source pixel to
 * every destination pixel it overlaps, weighted by the overlap area. Four float arrays hold one
 * destination row of sums and are shared with writeColumn, which turns them into clamped pixels of
 * the output bitmap.
 */
package app.image;

import android.graphics.Bitmap;

public class StackBlur {

    public static Bitmap blur(Bitmap bitmap, int outWidth, int outHeight) {

        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        Bitmap img;

        // getPixels with stride inWidth lays pixels out row by row, so (x, y) sits at y * inWidth
        // + x, the index every channel getter uses.
        final int[] rgb = new int[inWidth * inHeight];
        bitmap.getPixels(rgb, 0, inWidth, 0, 0, inWidth, inHeight);
        for (int y = 0; y < inHeight; y++) {
            int index = y * inWidth;
            for (int x = 0; x < inWidth; x++) {
                rgb[index] = ((rgb[index] >> 24) & 0xFF) << 24 | ((rgb[index] >> 16) & 0xFF) << 16 | ((rgb[index] >> 8) & 0xFF) << 8 | rgb[index] & 0xFF;
                index++;
            }
        }

        float[] alpha = new float[outWidth];
        float[] red = new float[outWidth];
        float[] green = new float[outWidth];
        float[] blue = new float[outWidth];
        img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        try {
            // processPass reaches each scratch array through only one parameter, so each still
            // serves as one channel's sums; on an exception the trace is printed and img is
            // returned, possibly part-filled.
            processPass(rgb, inWidth, inHeight, outWidth, outHeight, 0, 0, inWidth, inHeight, img, blue, alpha, red, green);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    public static int getBlue(final int[] rgb, final int inWidth, final int x, final int y) {
        return rgb[y * inWidth + x] & 0xFF;
    }

    public static int getGreen(final int[] rgb, final int inWidth, final int x, final int y) {
        return (rgb[y * inWidth + x] & 0xFF00) >>> 8;
    }

    public static int getRed(final int[] rgb, final int inWidth, final int x, final int y) {
        return (rgb[y * inWidth + x] & 0xFF0000) >>> 16;
    }

    /**
     * Box-resamples the source pixels into img, accumulating alpha-premultiplied
     * channel sums per output row before writing them out.
     */
    public static void processPass(final int[] rgb, final int inWidth, final int inHeight, final int outWidth, final int outHeight, final int startX,
                                   final int startY, final int width, final int height, final Bitmap img, final float[] sumAlpha, final float[] sumRed,
                                   final float[] sumGreen, final float[] sumBlue) {
        // Rows are measured in units where a source row spans outHeight and a destination row
        // spans inHeight; remOut is what is left of the current source row, remIn what is left of
        // the destination row being summed.
        int remOut = outHeight;
        int srcY = startY;
        int remIn = 0;
        int destY = 0;

        while (srcY < startY + height) {
            float af = 0;

            if (remIn == 0) {
                for (int i = 0; i < outWidth; i++) {
                    sumBlue[i] = sumGreen[i] = sumRed[i] = sumAlpha[i] = 0;
                }
                remIn = inHeight;
            }

            int minRemIn = remOut < remIn ? remOut : remIn;
            int remRemIn = inWidth;
            float rf = 0;
            float gf = 0;
            float bf = 0;
            int srcX = 0;
            int remX = 0;
            int ind = 0;
            while (srcX < width) {
                if (remX == 0) {
                    af = StackBlur.getAlpha(rgb, inWidth, srcX, srcY);
                    rf = StackBlur.getRed(rgb, inWidth, srcX, srcY);
                    gf = StackBlur.getGreen(rgb, inWidth, srcX, srcY);
                    bf = StackBlur.getBlue(rgb, inWidth, srcX, srcY);

                    // Premultiplying by alpha stops transparent pixels from pulling the averaged
                    // colour toward their hidden RGB; writeColumn divides it back out.
                    if (af != 255f) {
                        float k = af / 255f;
                        rf *= k;
                        gf *= k;
                        bf *= k;
                    }
                    remX = outWidth;
                }

                int remIn2 = remX < remRemIn ? remX : remRemIn;

                // The weight is the overlap area: with inWidth 4 and outWidth 2 each source pixel
                // spans 2 units and each column 4, so two source pixels fill one column.
                float k = (float) remIn2 * minRemIn;
                sumAlpha[ind] += k * af;
                sumRed[ind] += k * rf;
                sumGreen[ind] += k * gf;
                sumBlue[ind] += k * bf;

                remX -= remIn2;
                if (remX == 0) {
                    srcX++;
                }

                remRemIn -= remIn2;
                if (remRemIn == 0) {
                    ind++;
                    remRemIn = inWidth;
                }
            }

            remIn -= minRemIn;
            if (remIn == 0) {
                // When upscaling, a destination row lying inside one source row gets the same sums
                // as its neighbours, so they are rewritten from the same arrays: inHeight 2,
                // outHeight 4 gives minRemIn 2 and writes rows 0 and 1 before remOut reaches 0.
                do {
                    // write
                    StackBlur.writeColumn(rgb, inWidth, inHeight, outWidth, outHeight, destY, img, sumAlpha, sumRed, sumGreen, sumBlue);

                    destY++;
                    remOut -= minRemIn;
                } while (remOut >= minRemIn && minRemIn == inHeight);
            } else {
                remOut -= minRemIn;
            }

            if (remOut == 0) {
                srcY++;
                remOut = outHeight;
            }
        }
    }

    public static void writeColumn(final int[] rgb, final int inWidth, final int inHeight, final int outWidth, final int outHeight,
                                   final int destY, final Bitmap img, final float[] sumAlpha, final float[] sumRed, final float[] sumGreen, final float[] sumBlue) {
        // Each destination pixel receives weights totalling inWidth * inHeight, so dividing by
        // scale gives a plain average.
        float scale = (float) inWidth * inHeight;
        int a, r, g, b;

        for (int srcX = 0; srcX < outWidth; srcX++) {
            a = Math.round(sumAlpha[srcX] / scale);
            float k;
            if (a <= 0) {
                k = scale;
                a = 0;
            } else if (a >= 0xFF) {
                k = scale;
                a = 0xFF;
            } else {
                // Dividing premultiplied sums by sumAlpha / 255 undoes the premultiplying:
                // averaging opaque red with a fully transparent pixel gives a = round(127.5) = 128
                // and k equal to one pixel's weight, so r stays 255 instead of dropping to 128.
                k = sumAlpha[srcX] / 255f;
            }

            r = Math.round(sumRed[srcX] / k);
            g = Math.round(sumGreen[srcX] / k);
            b = Math.round(sumBlue[srcX] / k);
            StackBlur.setArgb(rgb, inWidth, outWidth, outHeight, img, srcX, destY, r < 0 ? 0 : (r > 0xFF ? 0xFF : r), g < 0 ? 0
                    : (g > 0xFF ? 0xFF : g), b < 0 ? 0 : (b > 0xFF ? 0xFF : b), a);
        }
    }

    public static void setArgb(final int[] rgb, final int inWidth, final int outWidth, final int outHeight, final Bitmap img, final int x, final int y,
                               final int r, final int g, final int b, final int a) {
        // Packs the pixel; img is set only when (x, y) lies inside the output
        // size.
        final int pixel = (a << 24) + (r << 16) + (g << 8) + b;
        if (x < outWidth && y < outHeight) {
            img.setPixel(x, y, pixel);
        }
    }

    /**
     * The unsigned shift keeps alpha in 0 to 255, since masking with 0xFF000000 gives a negative
     * int whenever alpha is 128 or more.
     */
    public static int getAlpha(final int[] rgb, final int inWidth, final int x, final int y) {
        return (rgb[y * inWidth + x] & 0xFF000000) >>> 24;
    }
}

/*
 * Builds an outline image by taking each run of non-transparent source pixels, along every row and
 * down every column, and painting its first and last pixel with a caller-chosen color on a
 * transparent canvas. processImageFile decodes a file and passes the bitmap to processBitmap.
 * processBitmap flattens the bitmap into a pixel array for markEdges, and processImageFile then
 * writes the result as a PNG. cutImage is a native entry point that nothing here calls.
 */
package com.prinerex.mrwritenative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcess {

    static {
        // Both native libraries load when the class initializes, before any native method here can
        // run.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("imageProcess-lib");
    }

    /**
     * @param srcImgPath  原图路径
     * @param destImgPath 生成图片路径
     * @param maxSize     边缘像素写入的颜色值
     * @return 成功或失败
     */
    public static int processImageFile(String srcImgPath, String destImgPath, int maxSize) {
        if ((srcImgPath == null) || (destImgPath == null)) {
            return -1;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcImgPath);
        // A file that cannot be decoded gives a null bitmap, and the method returns -1.
        if (bitmap == null) {
            return -1;
        }
        Bitmap resultBitmap = processBitmap(bitmap, maxSize);
        if (resultBitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(destImgPath);
                // PNG keeps the alpha channel, so unmarked pixels stay transparent in the file;
                // the quality argument has no effect on this lossless format.
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                bitmap.recycle();
                resultBitmap.recycle();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            } finally {
                closeQuietly(fos);
            }
            // Returns 0 once a bitmap was produced and opening and writing the file did not throw.
            return 0;
        }
        return -1;
    }

    public static Bitmap processBitmap(Bitmap srcImage, int maxSize) {
        if (srcImage == null) return null;
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();
        //结果图默认透明背景
        int[] resultPic = new int[height * width];
        int[] srcPic = new int[height * width];
        srcImage.getPixels(srcPic, 0, width, 0, 0, width, height);
        // markEdges only ever returns 0, so a bitmap is produced whenever reading the pixels
        // succeeds.
        int check = markEdges(srcPic, resultPic, width, maxSize);
        if (check == 0) {
            return Bitmap.createBitmap(resultPic, width, height, Bitmap.Config.ARGB_8888);
        }
        return null;
    }

    // 在每行、每列非透明像素段的起止位置写入指定颜色
    public static int markEdges(int[] srcPic, int[] resultPic, int width, int maxSize) {
        // Height is derived from the array length, so srcPic must hold whole rows; a width of 0
        // throws ArithmeticException.
        int height = srcPic.length / width;
        int column = -1;
        int pointW = 0;
        int pointH = 0;
        int color;
        boolean lineStart;
        for (int i = 0; i < srcPic.length; i++) {
            if (i % width == 0) {
                lineStart = true;
            } else {
                lineStart = false;
            }
            //横向判断
            if (lineStart) {
                pointW = 0;
            }
            // The test is exact equality with Color.TRANSPARENT (0), so any nonzero pixel counts
            // as filled, even one whose alpha is zero.
            if (srcPic[i] != Color.TRANSPARENT) {
                if (pointW == 0) {
                    pointW = 1;
                    color = maxSize;
                    resultPic[i] = color;
                }
            } else {
                // The first transparent pixel after a run marks the previous pixel as the run's
                // end. A run that reaches the right edge keeps only its start mark, because pointW
                // is reset at the next row.
                if (pointW == 1) {
                    pointW = 0;
                    color = maxSize;
                    resultPic[i - 1] = color;
                }
            }
            //竖向判断

            if (i % height == 0) {
                lineStart = true;
            } else {
                lineStart = false;
            }
            if (lineStart) {
                column += 1;
                pointH = 0;
            }
            int point = (i % height) * width + column;

            if (srcPic[point] != Color.TRANSPARENT) {
                if (pointH == 0) {
                    pointH = 1;
                    color = maxSize;
                    resultPic[point] = color;
                }
            } else {
                if (pointH == 1) {
                    pointH = 0;
                    color = maxSize;
                    // point - width is the pixel just above, which is the last filled pixel of
                    // this vertical run. A run that ends at the bottom edge gets no end mark.
                    resultPic[point - width] = color;
                }
            }

        }
        return 0;
    }

    public static native int[] cutImage(byte[] coloredPicBytes, int[] src, String jsonPath, String imgPath);

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

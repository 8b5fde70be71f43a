/*
 * Decodes, scales, tints, crops, blurs and saves Android bitmaps through static helpers that share
 * no state. File loading goes through decodeSampledBitmap, whose sample size comes from
 * calculateInSampleSize rounded by roundSampleSize. composeAvatarCard chains decoding,
 * toCircleBitmap and canvas drawing into one card image. stackBlur alternates boxBlurPass and
 * weightedBlurPass, and each pass writes its output transposed, so two passes with swapped
 * dimensions restore row order. Some methods recycle the bitmap passed in, so callers must not
 * reuse a bitmap after handing it to recolorKeepAlpha or stackBlur.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.toast.QsToast;
import app.font.util.AppLog;
import app.util.FileUtils;
import app.account.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for image decoding, scaling, color manipulation and file I/O.
 */
@SuppressLint("NewApi")
public class ImageUtils {

    // ========================================
    // Bitmap Loading & Scaling
    // ========================================

    /**
     * Load a drawable resource, tint it with the given color, and return the resulting bitmap.
     */
    public static Bitmap loadTintedResource(@NonNull Resources res, @DrawableRes int resId, @ColorInt int color) {
        // The decoded resource only serves as the tint source; the returned bitmap is the new
        // ARGB_4444 one built by tintBitmap.
        return tintBitmap(BitmapFactory.decodeResource(res, resId), color);
    }


    /**
     * Load a raw resource as a bitmap, scaling to the specified width and height if needed.
     */
    public static Bitmap loadRawResourceScaled(int resourceId, int targetWidth, int targetHeight) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        // The raw stream is closed right after decoding and before any scaling, since the decoded
        // bitmap no longer needs it.
        InputStream inputStream = FontApplication.getInstance().getResources().openRawResource(resourceId);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        StreamCloseUtils.close(inputStream);
        // Each axis is scaled on its own, so aspect ratio is not kept: a 120x80 image asked for
        // 60x60 gets scaleX 0.5 and scaleY 0.75. A null decode or an exact size skips scaling and
        // is returned as is.
        if (bitmap != null && (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight)) {
            float scaleX = ((float) targetWidth) / ((float) bitmap.getWidth());
            float scaleY = ((float) targetHeight) / ((float) bitmap.getHeight());
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        }
        return bitmap;
    }


    /**
     * Apply a color tint to a bitmap, using a ColorMatrixColorFilter on an ARGB_4444 canvas.
     * The original bitmap is not modified.
     */
    public static Bitmap tintBitmap(@NonNull Bitmap bitmap, @ColorInt int color) {
        // ARGB_4444 stores four bits per channel, so the tint and the source alpha are quantized
        // to 16 levels in the result.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The three color rows have zero weights and a constant offset, so every pixel takes the
        // tint's RGB. The alpha row copies the source alpha, and the tint's own alpha is ignored.
        // For color 0xFF3366CC, a pixel with alpha 0x40 becomes RGB 0x33,0x66,0xCC at alpha 0x40.
        float[] colorMatrix = new float[]{
                0f, 0f, 0f, 0f, (float) red,
                0f, 0f, 0f, 0f, (float) green,
                0f, 0f, 0f, 0f, (float) blue,
                0f, 0f, 0f, 1f, 0f
        };
        ColorMatrix colorMatrixObj = new ColorMatrix(colorMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrixObj));
        // Drawing at the origin onto a same-size canvas covers the whole result and leaves the
        // source bitmap unchanged.
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return resultBitmap;
    }

    /**
     * Scale a bitmap so its width equals the target width, preserving aspect ratio.
     * If already the target width, returns an immutable ARGB_8888 copy.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int targetWidth) {
        Bitmap scaledBitmap;
        // Uniform scaling keeps the aspect ratio: a 1080x720 bitmap with target 540 gets scale 0.5
        // and a 540x360 result, drawn without filtering.
        if (bitmap.getWidth() != targetWidth) {
            Matrix scaleMatrix = new Matrix();
            float scale = (float) targetWidth / (float) bitmap.getWidth();
            scaleMatrix.setScale(scale, scale);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, false);
        } else {
            // A new bitmap is returned even when no scaling is needed, so the result is always
            // separate from the input.
            scaledBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return scaledBitmap;
    }


    /**
     * Compress a bitmap to JPEG byte array with the specified quality.
     */
    public static byte[] compressToJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality runs 0-100 as Bitmap.compress defines it; higher values keep more detail and
        // give larger output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        try {
            // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray still
            // returns the compressed bytes afterwards.
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }


    /**
     * Create a composite image: the background file at 640x640 with a circular avatar and an optional
     * certification tag drawn at (36, 550), followed by the name text.
     */
    public static Bitmap composeAvatarCard(File backgroundFile, File avatarFile, String name, String nameColor, boolean isCertified) {
        // decodeSampledBitmap forces the background to exactly 640x640, which stretches a
        // non-square image.
        Bitmap bgBitmap = decodeSampledBitmap(backgroundFile.getAbsolutePath(), 640, 640);
        Bitmap avatarBitmap;
        Bitmap certTag = null;
        // With no avatar file, the default portrait is used at 60x60; with one, the avatar is
        // 54x54. The certification tag always gets the avatar's size, so it overlays the avatar
        // exactly at the same origin.
        if (avatarFile == null) {
            avatarBitmap = loadRawResourceScaled(R.drawable.bg_onlineimg_default_userportrait, 60, 60);
            if (isCertified) {
                certTag = loadRawResourceScaled(R.mipmap.ic_sir_cetification_tag, 60, 60);
            }
        } else {
            avatarBitmap = decodeSampledBitmap(avatarFile.getAbsolutePath(), 54, 54);
            if (isCertified) {
                certTag = loadRawResourceScaled(R.mipmap.ic_sir_cetification_tag, 54, 54);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Canvas needs a mutable bitmap, so the background is copied as mutable RGB_565, which has
        // no alpha. The original is recycled only after the copy exists.
        Bitmap composite = bgBitmap.copy(Bitmap.Config.RGB_565, true);
        bgBitmap.recycle();
        Canvas canvas = new Canvas(composite);

        // The avatar is recycled once its circular copy exists. The circle's top-left sits at (36,
        // 550), so a 54-pixel avatar spans y 550 to 604 on the 640 card.
        Bitmap circleAvatar = toCircleBitmap(avatarBitmap);
        avatarBitmap.recycle();
        canvas.drawBitmap(circleAvatar, 36, 550, paint);

        if (certTag != null) {
            // The tag is drawn after the avatar so it sits on top of it.
            canvas.drawBitmap(certTag, 36, 550, paint);
        }

        // A null name is drawn as an empty string instead of being passed to drawText.
        String displayName = name == null ? "" : name;
        paint.setTextSize(30);
        try {
            // An unparsable color string is caught and printed, and the text keeps the paint's
            // default color, black.
            paint.setColor(Color.parseColor(nameColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text starts at x 105, to the right of the avatar, which ends at most at 36 + 60 =
        // 96. Its baseline at y 590 lies within the avatar's vertical span.
        canvas.drawText(displayName, 105, 590, paint);
        canvas.save();
        // Only the intermediate bitmaps are freed; the returned composite belongs to the caller.
        circleAvatar.recycle();
        if (certTag != null) {
            certTag.recycle();
        }
        return composite;
    }

    // ========================================
    // Sample Size Calculation
    // ========================================

    /**
     * Round the sample size up to a power of 2 if at most 8, otherwise up to a multiple of 8.
     */
    public static int roundSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Example: an initial 5 doubles 1, 2, 4, 8 and returns 8, while an initial 10 becomes ((10
        // + 7) / 8) * 8 = 16. BitmapFactory itself rounds inSampleSize down to a power of two.
        int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            // An initialSize of 1 or less skips the loop and yields 1.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = ((initialSize + 7) / 8) * 8;
        }
        return roundedSize;
    }


    /**
     * Scale a bitmap to a width of 640 and save it as JPEG in the user's "-100" directory.
     */
    public static void saveShowBitmap(Bitmap bitmap, String fileName, int quality) {
        try {
            // The path is the external storage root, then the user directory from UserSession,
            // then the fixed "-100" folder, then fileName plus ".jpg".
            String filePath = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + fileName + ".jpg";
            File outputFile = new File(filePath);
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }
            // Any earlier file with the same name is removed, so the new JPEG replaces it.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            // Widths other than 640 are scaled uniformly with filtering, so 1280x960 and 320x240
            // both become 640x480. The caller's bitmap object is not altered.
            if (bitmap.getWidth() != 640) {
                Matrix scaleMatrix = new Matrix();
                float scale = 640.0f / (float) bitmap.getWidth();
                scaleMatrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
            } else {
                AppLog.verbose("saveShowBitmap", "no need create bitmap");
            }
            outputFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save a bitmap as PNG to a file path.
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String outputPath, int quality) {
        // The stream is declared outside both try blocks so the finally block can close it whether
        // opening, compressing or flushing failed.
        FileOutputStream outputStream = null;
        try {
            try {
                File outputFile = new File(outputPath);
                if (!outputFile.getParentFile().exists()) {
                    outputFile.getParentFile().mkdirs();
                }
                outputStream = new FileOutputStream(outputFile);
                // PNG is lossless, so Bitmap.compress ignores the quality argument here.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                outputStream.flush();
            } catch (Exception e) {
                // Every exception is swallowed after printing; nothing reports the failure to the
                // caller.
                e.printStackTrace();
            }

        } finally {
            StreamCloseUtils.close(outputStream);
        }
    }


    /**
     * Load a bitmap via the QsHelper image helper, falling back to the default portrait drawable.
     */
    public static Bitmap loadBitmapOrDefault(String urlString) {
        Bitmap loadedBitmap;
        try {
            // A null result or any exception from the image helper, such as a bad URL or a failed
            // load, falls back to the bundled default portrait.
            loadedBitmap = QsHelper.getImageHelper().createRequest().getBitmap(urlString);
            if (loadedBitmap == null) {
                loadedBitmap = loadDefaultPortrait();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadedBitmap = loadDefaultPortrait();
        }
        return loadedBitmap;
    }


    /**
     * Crop a bitmap into a circle by centering and using the shortest side as the diameter.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = 0;
        int top = 0;
        int right;
        int bottom;
        // The radius defaults to half the height, which suits landscape and square inputs;
        // portrait inputs override it with half the width below.
        float radius = height / 2.0f;
        // The source rect is the centered square whose side is the shorter dimension: a 100x60
        // bitmap gives left 20, right 80, bottom 60 and radius 30.
        if (width > height) {
            left = (width - height) / 2;
            right = left + height;
            bottom = height;
        } else if (height > width) {
            top = (height - width) / 2;
            bottom = top + width;
            right = width;
            radius = width / 2.0f;
        } else {
            right = width;
            bottom = height;
        }
        // The output keeps the full input size, so for a non-square input the circle sits at the
        // centered square's position and the remaining area is transparent.
        Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint();
        Rect sourceRect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(sourceRect);
        paint.setAntiAlias(true);
        // Clearing to fully transparent makes every pixel outside the mask stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A rounded rect whose corner radius is half its side is a circle. It acts as the mask,
        // and under SRC_IN only its coverage matters, not its gray color.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the circle was drawn. Using the same rect as
        // source and destination means nothing is scaled or moved.
        canvas.drawBitmap(bitmap, sourceRect, sourceRect, paint);
        return circleBitmap;
    }

    /**
     * Load the default user portrait drawable as a bitmap.
     */
    public static Bitmap loadDefaultPortrait() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeResource(QsHelper.getApplication().getResources(), R.drawable.bg_onlineimg_default_userportrait, options);
    }

    /**
     * Load a raw resource as a bitmap with ARGB_8888 config.
     */
    public static Bitmap loadRawResource(int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 is requested so alpha is kept at full precision, unlike loadDefaultPortrait.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream inputStream = FontApplication.getInstance().getResources().openRawResource(resourceId);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        StreamCloseUtils.close(inputStream);
        return bitmap;
    }

    /**
     * Load a raw resource as a bitmap, scaling proportionally to the target width if needed.
     */
    public static Bitmap loadRawResourceWidth(int resourceId, int targetWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;

        InputStream inputStream = FontApplication.getInstance().getResources().openRawResource(resourceId);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        StreamCloseUtils.close(inputStream);
        // Only the width is matched, with the same factor on both axes: 200x100 with target 50
        // gives scale 0.25 and a 50x25 result.
        if (bitmap != null && bitmap.getWidth() != targetWidth) {
            float scale = ((float) targetWidth) / ((float) bitmap.getWidth());
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        }
        return bitmap;
    }

    // ========================================
    // Blur Algorithms
    // ========================================

    /**
     * Blur pass that blends each pixel with its neighbours weighted by the fractional part of the radius.
     * The output is written transposed.
     */
    public static void weightedBlurPass(int[] input, int[] output, int width, int height, float radius) {
        // Only the fraction of the radius is used. A radius of 4.0 gives 0, so normalizedRadius is
        // 1 and each pixel passes through unchanged. A radius of 4.5 gives 0.5, so a center of 100
        // with neighbours 60 and 140 yields (100 + 200 * 0.5) * 0.5 = 100.
        float fractionalRadius = radius - (int) radius;
        float normalizedRadius = 1.0f / (1.0f + fractionalRadius * 2.0f);
        int yIndex = 0;
        for (int y = 0; y < height; y++) {
            // The first and last pixel of each row are copied without blending, because each lacks
            // one neighbour.
            output[y] = input[yIndex];
            // The output is transposed: pixel (x, y) lands at x * height + y, so the result is a
            // height-wide image whose rows are the input's columns.
            int outputIndex = y + height;
            for (int x = 1; x < width - 1; x++) {
                int prevP = input[yIndex + x - 1];
                int curP = input[yIndex + x];
                int nextP = input[yIndex + x + 1];
                // All four channels are blended the same way and shifted back into their byte.
                // Weights 1 and 2 * fraction are divided by their total, so each channel stays
                // within 0-255.
                int blendedValue = (int) ((((curP >> 16) & 0xff) + (int) ((((prevP >> 16) & 0xff) + ((nextP >> 16) & 0xff)) * fractionalRadius)) * normalizedRadius) << 16
                        | (int) ((((curP >> 24) & 0xff) + (int) ((((prevP >> 24) & 0xff) + ((nextP >> 24) & 0xff)) * fractionalRadius)) * normalizedRadius) << 24
                        | (int) ((((curP >> 8) & 0xff) + (int) ((((prevP >> 8) & 0xff) + ((nextP >> 8) & 0xff)) * fractionalRadius)) * normalizedRadius) << 8
                        | (int) (((curP & 0xff) + (int) (((prevP & 0xff) + (nextP & 0xff)) * fractionalRadius)) * normalizedRadius);
                output[outputIndex] = blendedValue;
                outputIndex += height;
            }
            output[outputIndex] = input[width - 1 + yIndex];
            yIndex += width;
        }
    }

    /**
     * Change the color of a bitmap while keeping its alpha channel, and return a new bitmap.
     */
    public static Bitmap recolorKeepAlpha(Bitmap bitmap, int targetColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int red = Color.red(targetColor);
        int green = Color.green(targetColor);
        int blue = Color.blue(targetColor);
        // Only each pixel's alpha survives: 0x80123456 with targetColor 0xFF00FF00 becomes
        // 0x8000FF00. The target's own alpha is ignored.
        for (int i = 0; i < pixelCount; i++) {
            int alpha = Color.alpha(pixels[i]);
            pixels[i] = Color.argb(alpha, red, green, blue);
        }
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The input is recycled here, so callers must drop their reference and use only the
        // returned bitmap.
        bitmap.recycle();
        return resultBitmap;
    }

    // ========================================
    // File Save / Gallery
    // ========================================

    /**
     * Save a bitmap to the external gallery (DCIM/Camera).
     */
    public static boolean saveToGallery(Bitmap bitmap, String outputPath) {
        try {
            // A null path selects a new DCIM/Camera file named by the current time in
            // milliseconds, and the folder is created if missing.
            if (outputPath == null) {
                File cameraDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
                if (!cameraDir.exists()) {
                    cameraDir.mkdirs();
                }
                outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg";
            }
            // The image is saved at quality 100. Any exception from saveJpeg, the toast or the
            // broadcast lands in the catch, which shows a failure toast and returns false.
            saveJpeg(bitmap, outputPath, 100);
            QsToast.show(FontApplication.getInstance().getResources().getString(R.string.pic_has_saved));
            // The media scanner broadcast with a file URI makes the gallery index the newly
            // written file.
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + outputPath));
            QsHelper.getApplication().sendBroadcast(scanIntent);
            return true;
        } catch (Exception e) {
            QsToast.show("图片保存失败");
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Copy a file into the gallery directory (DCIM/Camera).
     * @param filePath  Source file path
     * @param showToast Whether to show a toast notification
     */
    public static void copyToGallery(String filePath, boolean showToast) {
        File sourceFile = new File(filePath);
        // A missing source file does nothing at all: no copy, no toast, no broadcast.
        if (sourceFile.exists()) {
            try {
                File cameraDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
                if (!cameraDir.exists()) {
                    cameraDir.mkdirs();
                }
                String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg";
                // A false result from FileUtils.copyFile is turned into an exception, so the
                // shared catch shows the failure toast.
                if (!FileUtils.copyFile(sourceFile, new File(outputPath))) throw new Exception("copy failed");
                if (showToast) {
                    QsToast.show(FontApplication.getInstance().getResources().getString(R.string.pic_has_saved));
                }
                // The success toast is optional, but the scanner broadcast is always sent after a
                // successful copy.
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + outputPath));
                QsHelper.getApplication().sendBroadcast(scanIntent);
            } catch (Exception e) {
                QsToast.show("图片保存失败");
                e.printStackTrace();
            }
        }
    }


    // ========================================
    // Helpers
    // ========================================

    /**
     * Decode a bitmap from file path with inJustDecodeBounds, calculate sample size for target dimensions, then decode.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize reads those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Passing -1 as minSideLength means only the pixel budget limits sampling. A 2560x1920
        // file for 640x640 gives ceil(sqrt(4915200 / 409600)) = ceil(3.46) = 4, which stays 4
        // after rounding and decodes at 640x480.
        options.inSampleSize = roundSampleSize(options, -1, targetWidth * targetHeight);
        options.inJustDecodeBounds = false;
        Bitmap decodedBitmap = null;
        try {
            decodedBitmap = BitmapFactory.decodeFile(filePath, options);
            // The sampled decode is then stretched to exactly the target size, so aspect ratio is
            // not kept: the 640x480 example becomes 640x640.
            if (decodedBitmap.getWidth() != targetWidth || decodedBitmap.getHeight() != targetHeight) {
                decodedBitmap = Bitmap.createScaledBitmap(decodedBitmap, targetWidth, targetHeight, true);
            }
        } catch (Exception e) {
            // If the decode yields null, the size check throws here and null is returned. An
            // exception while scaling returns the unscaled decode.
            e.printStackTrace();
        }
        return decodedBitmap;
    }

    /**
     * Calculate inSampleSize value for BitmapFactory.Options.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = (double) options.outWidth;
        double height = (double) options.outHeight;
        // lowerBound is the smallest factor that keeps the area within maxNumOfPixels; the square
        // root is taken because sampling divides both sides.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / ((double) maxNumOfPixels)));
        int initialSampleSize;
        if (minSideLength == -1) {
            // With no side limit, 128 is a placeholder large enough that lowerBound normally
            // decides the result.
            initialSampleSize = 128;
        } else {
            initialSampleSize = (int) Math.min(Math.floor(width / ((double) minSideLength)), Math.floor(height / ((double) minSideLength)));
        }
        // Traced cases: if both limits are -1, the result is 1. With only a pixel budget, it is
        // lowerBound. With only a side length, it is the floor of the smaller side ratio, but at
        // least 1. With both limits, it is the larger of the two.
        if (initialSampleSize < lowerBound) {
            return lowerBound;
        } else {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                return 1;
            }
            return minSideLength != -1 ? initialSampleSize : lowerBound;
        }
    }

    /**
     * Save a bitmap as JPEG file, creating parent directories if needed.
     */
    public static void saveJpeg(Bitmap bitmap, String outputPath, int quality) throws Exception {
        File outputFile = new File(outputPath);
        // Missing parent folders are created and an existing file is removed before writing.
        // Unlike saveBitmapAsPng, failures here are thrown to the caller.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        if (outputFile.exists()) {
            outputFile.delete();
        }
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Blur a bitmap with three box blur passes in each direction followed by a fractional weighted pass.
     * The original bitmap is recycled.
     */
    public static Bitmap stackBlur(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The two buffers ping-pong: each pass reads one and writes the other in transposed order.
        int[] pixels = new int[width * height];
        int[] tempPixels = new int[width * height];
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 4.0 gives a 9-pixel box window, and the fractional passes get weight 0, so
        // they only transpose.
        float blurRadius = 4.0f;
        // Each iteration blurs the rows, then passes height and width swapped to blur the
        // transposed rows, which are the original columns. Three repeated box blurs approximate a
        // Gaussian.
        for (int i = 0; i < 3; i++) {
            boxBlurPass(pixels, tempPixels, width, height, blurRadius);
            boxBlurPass(tempPixels, pixels, height, width, blurRadius);
        }
        weightedBlurPass(pixels, tempPixels, width, height, blurRadius);
        weightedBlurPass(tempPixels, pixels, height, width, blurRadius);
        // After an even number of transposes, pixels again holds row-major width-by-height data,
        // matching the stride used here.
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        // The input is recycled, so only the returned bitmap may be used.
        bitmap.recycle();
        return output;
    }

    /**
     * Horizontal box blur pass; the output is written transposed.
     */
    public static void boxBlurPass(int[] input, int[] output, int width, int height, float radius) {
        int maxIndex = width - 1;
        int sampleRadius = (int) radius;
        int windowSize = sampleRadius + sampleRadius + 1;
        // The table turns a window sum into its average without a division per pixel. With window
        // 9 it covers sums 0 to 2303, above the maximum 255 * 9 = 2295, and sum 900 maps to 100.
        int[] lookupTable = new int[256 * windowSize];
        for (int i = 0; i < 256 * windowSize; i++) {
            lookupTable[i] = i / windowSize;
        }
        int yi = 0;
        for (int y = 0; y < height; y++) {
            int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
            // The first window is centered on x 0, with negative indices clamped to 0, so at
            // radius 4 pixel 0 is counted five times, plus pixels 1-4.
            for (int i = -sampleRadius; i <= sampleRadius; i++) {
                int pixel = input[yi + clamp(i, 0, maxIndex)];
                sumA += (pixel >> 24) & 0xFF;
                sumR += (pixel >> 16) & 0xFF;
                sumG += (pixel >> 8) & 0xFF;
                sumB += pixel & 0xFF;
            }
            int outIndex = y;
            for (int x = 0; x < width; x++) {
                // The write goes to y + x * height, which transposes the output, and happens
                // before the window slides to x + 1.
                output[outIndex] = (lookupTable[sumA] << 24) | (lookupTable[sumR] << 16) | (lookupTable[sumG] << 8) | lookupTable[sumB];
                // The window slides by adding the pixel entering at x + r + 1 and dropping the one
                // leaving at x - r. Both indices are clamped to the row, so edge pixels repeat.
                int rightIdx = x + sampleRadius + 1;
                if (rightIdx > maxIndex) rightIdx = maxIndex;
                int leftIdx = x - sampleRadius;
                if (leftIdx < 0) leftIdx = 0;
                int rightPixel = input[yi + rightIdx];
                int leftPixel = input[yi + leftIdx];
                sumA += ((rightPixel >> 24) & 0xFF) - ((leftPixel >> 24) & 0xFF);
                // Masking before subtracting keeps the signed difference, and the arithmetic shift
                // scales it to the channel: a right red of 10 and a left red of 20 gives -10.
                sumR += ((rightPixel & 0x00FF0000) - (leftPixel & 0x00FF0000)) >> 16;
                sumG += ((rightPixel & 0x0000FF00) - (leftPixel & 0x0000FF00)) >> 8;
                sumB += (rightPixel & 0x000000FF) - (leftPixel & 0x000000FF);
                outIndex += height;
            }
            yi += width;
        }
    }


    /**
     * Clamp a value between min and max.
     */
    public static int clamp(int value, int min, int max) {
        // boxBlurPass uses this to keep the indices of the first window inside 0..width-1.
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    // ========================================
    // File Copy with Transform
    // ========================================

    /**
     * Load a bitmap file, scale to target width, recolor keeping alpha, and save as PNG.
     */
    public static void resizeAndCompressFile(File sourceFile, File outputFile, int tintColor, int targetWidth) {
        // The file is decoded at full size without sampling.
        Bitmap sourceBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
        if (sourceBitmap.getWidth() != targetWidth) {
            Matrix scaleMatrix = new Matrix();
            // The same factor is used on both axes, so the aspect ratio is kept while the width
            // becomes targetWidth.
            scaleMatrix.setScale((float) targetWidth / (float) sourceBitmap.getWidth(), (float) targetWidth / (float) sourceBitmap.getWidth());
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), scaleMatrix, true);
        }
        // recolorKeepAlpha recycles the bitmap it receives, so sourceBitmap must not be used after
        // this line.
        Bitmap recolored = recolorKeepAlpha(sourceBitmap, tintColor);
        // PNG output keeps the alpha channel that recolorKeepAlpha preserved.
        saveBitmapAsPng(recolored, outputFile.getAbsolutePath(), 100);
        recolored.recycle();
    }


    /**
     * Copy a bitmap file, creating parent dirs if needed, saving as PNG at 100% quality.
     */
    public static void copyBitmapFile(File sourceFile, File outputFile) throws Exception {
        // The file is decoded and re-encoded rather than byte-copied, so the output is a PNG
        // whatever the source format. Write errors inside saveBitmapAsPng are swallowed, not
        // thrown.
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        saveBitmapAsPng(bitmap, outputFile.getAbsolutePath(), 100);
        bitmap.recycle();
    }


    /**
     * Replace non-transparent pixels with a color value and alpha, preserving transparency.
     */
    public static Bitmap recolorWithAlpha(Bitmap bitmap, int targetColor, int alpha) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixelCount; i++) {
            // The unsigned shift isolates alpha, and any non-zero alpha counts as visible. With
            // alpha 128 and targetColor 0xFF00FF00, 0x20ABCDEF becomes 0x8000FF00 and 0x00ABCDEF
            // becomes 0x0000FF00.
            if (pixels[i] >>> 24 != 0) {
                // alpha is taken as 0-255; any higher bits are shifted out, so 256 << 24 is 0.
                pixels[i] = (alpha << 24) | (targetColor & 0x00FFFFFF);
            } else {
                pixels[i] = targetColor & 0x00FFFFFF;
            }
        }
        // The result is built from the pixel array in the input's config, and the input bitmap is
        // left untouched.
        return Bitmap.createBitmap(pixels, width, height, bitmap.getConfig());
    }

    /**
     * Replace alpha channel of non-transparent pixels with a given alpha value, keeping RGB.
     */
    public static Bitmap setAlphaPixels(Bitmap bitmap, int alpha) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixelCount; i++) {
            if (pixels[i] >>> 24 != 0) {
                // RGB is kept and only alpha is replaced: alpha 64 turns 0xFF112233 into
                // 0x40112233. Fully transparent pixels stay as they are.
                pixels[i] = (alpha << 24) | (pixels[i] & 0x00FFFFFF);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, bitmap.getConfig());
    }
}

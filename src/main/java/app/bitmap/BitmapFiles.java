/*
 * Decodes an image file into a bitmap, reusing a caller's mutable bitmap's memory when possible,
 * and saves a bitmap as a PNG file, creating any missing parent folders. The two static methods
 * share no state.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garletix.qsbase.common.utils.StreamCloseUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFiles {

    /**
     * Decodes filePath, reusing bitmap when it is mutable; otherwise decodes into a new
     * ARGB_8888 bitmap sized from the file, or returns bitmap unchanged if the size is unknown.
     */
    public static Bitmap decodeBitmap(String filePath, Bitmap bitmap) {
        if (bitmap != null && bitmap.isMutable()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = bitmap;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass reads the image size without allocating pixels; the width and
            // height stay non-positive when the header cannot be read, so the caller's bitmap
            // comes back unchanged.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (outWidth > 0 && outHeight > 0) {
                Bitmap target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                // This must be cleared, or the second decode would again return no pixels.
                options.inJustDecodeBounds = false;
                options.inBitmap = target;
                bitmap = BitmapFactory.decodeFile(filePath, options);
            }
        }
        return bitmap;
    }

    /**
     * 将bmp保存为png的格式到filePath
     */
    public static void saveBitmap(Bitmap bmp, String filePath) {
        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            File filePathFile = file.getParentFile();
            // If the folder is missing and cannot be created, nothing is written and no error is
            // reported.
            if (!filePathFile.exists() && !filePathFile.mkdirs()) {
                return;
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This also runs after the early return, when the stream is still null.
            StreamCloseUtils.close(out);
        }
    }
}

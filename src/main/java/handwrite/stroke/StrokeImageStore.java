/*
 * Stores one PNG per stroke count in a fixed directory under the storage root, and decodes files
 * back into existing bitmaps. From API level 23 decoding writes straight into the caller's bitmap
 * through inBitmap. Below that, a fresh bitmap is decoded and drawn onto the cleared target.
 */
package handwrite.stroke;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mob.tools.utils.BitmapHelper;

import app.font.util.StoragePaths;
import app.util.FileUtils;

import java.io.File;

public class StrokeImageStore {

    public String directory;

    public StrokeImageStore() {
        // The directory is created once here; the mkdirs result is only logged.
        File directoryFile = new File(new File(StoragePaths.ensureRootDir(), "HandWriteStroke"), "strokeImages");
        if (!directoryFile.exists()) {
            Log.i("FZ_HandWriteHelper", "create dir for HandWriteView, success:" + directoryFile.mkdirs() + ", path:" + directoryFile.getPath());
        }
        directory = directoryFile.getPath();
    }

    /**
     * Gates the inBitmap decoding path to API level 23 and above.
     */
    public final boolean canReuseBitmap() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * @param strokeIndex 疑似笔迹标记
     * @param savedBitmap 保存的Bitmap
     */
    public void saveStrokeBitmap(int strokeIndex, @NonNull Bitmap savedBitmap) {
        // A count of 3 writes directory/3.png and overwrites any earlier file with that name.
        String path = directory + "/" + strokeIndex + ".png";
        Log.i("FZ_HandWriteHelper", "saveStrokeBitmap started......path:" + path);
        BitmapHelper.save(savedBitmap, path, Bitmap.CompressFormat.PNG);
    }

    public void loadStrokeBitmap(int strokeIndex, @NonNull Bitmap saveBitmap) {
        if (canReuseBitmap()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = saveBitmap;
            // The return value is ignored because the pixels are decoded into saveBitmap.
            BitmapFactory.decodeFile(directory + "/" + strokeIndex + ".png", options);
        } else {
            Bitmap loadedImageBitmap = BitmapFactory.decodeFile(directory + "/" + strokeIndex + ".png");
            if (null != loadedImageBitmap) {
                Canvas imageCanvas = new Canvas(saveBitmap);
                // Clearing first keeps transparent areas of the PNG from showing older strokes.
                imageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                imageCanvas.drawBitmap(loadedImageBitmap, 0, 0, null);
            }
        }
    }

    /**
     * @param loadedImageFile  目标文件
     * @param saveBitmap       保存的bitmap
     * @return 目标bitmap
     */
    public Bitmap decodeImage(File loadedImageFile, @Nullable Bitmap saveBitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(loadedImageFile.getPath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (imageWidth > 0 && imageHeight > 0) {
            Bitmap targetBitmap;
            // Reuses saveBitmap only when it is alive and exactly the image's size; otherwise a
            // new ARGB_8888 bitmap is made.
            if (null == saveBitmap || saveBitmap.isRecycled() || (saveBitmap.getWidth() != imageWidth || saveBitmap.getHeight() != imageHeight)) {
                targetBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            } else {
                targetBitmap = saveBitmap;
            }
            if (canReuseBitmap()) {
                options.inJustDecodeBounds = false;
                options.inBitmap = targetBitmap;
                BitmapFactory.decodeFile(loadedImageFile.getPath(), options);
            } else {
                Bitmap loadedImageBitmap = BitmapFactory.decodeFile(loadedImageFile.getPath());
                if (null != loadedImageBitmap) {
                    Canvas imageCanvas = new Canvas(targetBitmap);
                    imageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    imageCanvas.drawBitmap(loadedImageBitmap, 0, 0, null);
                }
            }
            return targetBitmap;
        } else {
            Log.e("FZ_HandWriteHelper", "loadImageBitmap failed, image size less than zero");
        }
        // For a missing or unreadable file the bounds are not positive, so the caller's bitmap is
        // returned unchanged, possibly null.
        return saveBitmap;
    }

    /**
     * 清除文件夹中的所有文件
     */
    public void clearStrokes() {
        FileUtils.deleteFile(new File(directory), false);
    }

    /**
     * 清空位图内容
     *
     * @param sourceBitmap 要被置空的位图
     */
    public void clearBitmap(Bitmap sourceBitmap) {
        // Erases to transparent but keeps the bitmap allocated for reuse.
        if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
            new Canvas(sourceBitmap).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

}

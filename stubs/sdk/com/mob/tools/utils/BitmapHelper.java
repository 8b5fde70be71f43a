// Stand-in for Mob's BitmapHelper: writes a bitmap to a file.
package com.mob.tools.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

    /** Compresses the bitmap into path (parent folders made); returns the path, or null if it can't be written. */
    public static String save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

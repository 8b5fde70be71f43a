/*
 * Lists local images from MediaStore's external images table and wraps them in ImageFolder and
 * ImageItem objects. queryImagePaths reads each row's DATA column and keeps only paths of files
 * that exist. loadImages reverses that list, caches it in the static cachedPaths and reuses the
 * cache unless forceLoad is set. loadImages is synchronized on the shared instance, so calls
 * through getInstance run one at a time.
 */
package gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片本地扫描
 */

public class ImageScanner {


    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    public static volatile ImageScanner instance;
    public static List<String> cachedPaths;

    public static ImageScanner getInstance() {
        if (instance == null) {
            synchronized (ImageScanner.class) {
                if (instance == null) {
                    instance = new ImageScanner();
                }
            }
        }
        return instance;
    }

    public static List<String> queryImagePaths(Context context) {
        List<String> result = new ArrayList<>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        // No projection, selection or sort order, so every column of every row comes back in the
        // provider's default order.
        Cursor cursor = mContentResolver.query(mImageUri, null, null, null, null);
        if (cursor == null) return result;
        // An empty cursor is closed here because the try-finally below has not been entered yet.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Rows without a path, or whose file no longer exists, are skipped.
                if (path == null) continue;
                File file = new File(path);
                if (file.exists()) {
                    result.add(path);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public synchronized List<ImageFolder> loadImages(boolean forceLoad) {
        if (forceLoad || cachedPaths == null) {
            List<String> list = queryImagePaths(QsHelper.getApplication());
            // Stored reversed, so the query's last rows come first in every folder built from this
            // cache.
            Collections.reverse(list);
            cachedPaths = list;
        }
        List<ImageFolder> imageFolderList = new ArrayList<>();
        // Always exactly one folder holding all images; with no images it holds an empty list.
        ImageFolder imageFolder = new ImageFolder();
        imageFolderList.add(imageFolder);
        List<ImageItem> images = new ArrayList<>();
        imageFolder.setImages(images);
        int size = cachedPaths.size();
        for (int i = 0; i < size; i++) {
            String s = cachedPaths.get(i);
            ImageItem imageItem = new ImageItem();
            imageItem.setPath(s);
            // The id is the position in the cached list, so the third path gets "2".
            imageItem.setId(String.valueOf(i));
            imageItem.setPreviewPath(s);
            images.add(imageItem);
        }
        return imageFolderList;
    }
}

/*
 * Queries the external MediaStore images for four columns, sorted newest first by DATE_ADDED. It
 * then hands a non-empty cursor to a LocalPicAdder on the UI thread, which builds the thumbnail
 * row using the padding kept here.
 */
package com.prinerex.function.writing;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 扫描本地图库图片，加载前10张在底部栏目中显示
 */
public class LocalPicsLoader implements Runnable {
    public final CreateCopybookEditActivity activity;
    /**
     * The padding LocalPicAdder uses for each thumbnail's margins and inner padding.
     */
    public final int padding;

    public LocalPicsLoader(CreateCopybookEditActivity activity, int padding) {
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public void run() {
        final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME};//图片全称
        Cursor cursor;//定义一个游标
        // The query uses no selection or arguments, so every external image row is returned.
        cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Only a non-empty cursor is passed on. An empty one is closed here, so no LocalPicAdder
        // runs and no gallery tile is added.
        if (cursor != null && cursor.getCount() > 0) {
            activity.runOnUiThread(new LocalPicAdder(this, cursor));
        } else if (cursor != null) {
            cursor.close();
        }
    }
}

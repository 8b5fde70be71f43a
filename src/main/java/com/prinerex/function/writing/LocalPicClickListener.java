/*
 * Click handler for one local thumbnail. It records the tapped view as a pending background
 * selection, prepares the temporary crop file behind imageUri and passes a URI for the chosen
 * image to the activity's startCut.
 */
package com.prinerex.function.writing;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import app.font.util.StoragePaths;

import java.io.File;

public class LocalPicClickListener implements View.OnClickListener {

    public final LocalPicAdder adder;
    public final String path;

    public LocalPicClickListener(LocalPicAdder adder, String path) {
        this.adder = adder;
        this.path = path;
    }

    @Override
    public void onClick(View v) {

        // The view is stored in the temporary field only, leaving mImgBgLastSelected unchanged at
        // this point.
        adder.loader.activity.mImgBgLastSelectedTemp = (ImageView) v;

        // The temp file's parent directory is created if needed, the same way GalleryClickListener
        // prepares it before opening the picker.
        File fileTemp = new File(StoragePaths.tempPhotoCutFile);
        if (!fileTemp.getParentFile().exists()) {
            fileTemp.getParentFile().mkdirs();
        }
        adder.loader.activity.imageUri = Uri.fromFile(fileTemp);

        Uri uri = Uri.parse("file://" + path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //要做兼容性处理
            uri = FileProvider.getUriForFile(adder.loader.activity, "com.prinerex.FileProvider", new File(path));
        }
        adder.loader.activity.startCut(uri);
    }
}

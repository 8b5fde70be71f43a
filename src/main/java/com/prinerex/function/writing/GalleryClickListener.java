/*
 * Click handler for the gallery tile that LocalPicAdder appends after the thumbnails. It prepares
 * the temporary crop file and then opens the system image picker.
 */
package com.prinerex.function.writing;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.font.util.StoragePaths;

import java.io.File;

public class GalleryClickListener implements View.OnClickListener {

    public final LocalPicAdder adder;

    public GalleryClickListener(LocalPicAdder adder) {
        this.adder = adder;
    }

    @Override
    public void onClick(View v) {
        // The parent directory is created first, because a missing folder would leave no place for
        // the file behind imageUri.
        File fileTemp = new File(StoragePaths.tempPhotoCutFile);
        if (!fileTemp.getParentFile().exists()) {
            fileTemp.getParentFile().mkdirs();
        }
        // imageUri is set before the picker opens, so the activity already has the target URI when
        // the result comes back.
        adder.loader.activity.imageUri = Uri.fromFile(fileTemp);

        Intent intentPick = new Intent(Intent.ACTION_PICK, null);
        intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The flag is set before the activity is left for the picker.
        adder.loader.activity.isStopedByUserHand = true;
        // The pick result returns to the activity's result handling under
        // REQUEST_CODE_PHOTO_GALLERY.
        adder.loader.activity.startActivityForResult(intentPick, CreateCopybookEditActivity.REQUEST_CODE_PHOTO_GALLERY);
    }
}

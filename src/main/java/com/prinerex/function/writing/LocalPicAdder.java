/*
 * Runs on the UI thread with a MediaStore cursor from LocalPicsLoader and fills mLayoutBgLocalPics
 * with up to ten thumbnails, each wrapped in a centred LinearLayout. It skips rows whose path is
 * null or has a dot-prefixed segment. After the thumbnails it always appends one gallery tile that
 * opens the system picker through GalleryClickListener. Each thumbnail gets a
 * LocalPicClickListener holding its path, and the thumbnail whose path equals
 * mBgCurrentShowingPath is drawn as selected.
 */
package com.prinerex.function.writing;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;

import java.io.File;

public class LocalPicAdder implements Runnable {
    public final LocalPicsLoader loader;
    /**
     * The cursor is expected to be non-empty, which LocalPicsLoader checks before posting this
     * runnable.
     */
    public final Cursor result;

    public LocalPicAdder(LocalPicsLoader loader, Cursor result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {

        // The loop reads from the first row; rows are ordered newest first by the loader's query.
        result.moveToFirst();
        int index = 0;
        // index counts only thumbnails actually added, not rows read, so hidden rows do not use up
        // the ten slots; the loop also ends early when the cursor runs out of rows.
        while (index < 10) {
            String imagePath = result.getString(result.getColumnIndexOrThrow(
                    MediaStore.Images.Media.DATA));
            AppLog.error("", "imagePath=" + imagePath);

            //防止扫描到隐藏的图片
            String[] filePathStrings = imagePath == null ? new String[0] : imagePath.split("/");// 按'/'分割
            boolean isHidden = imagePath == null;
            for (String s : filePathStrings) {
                if (s.startsWith(".")) {
                    AppLog.error("", "隐藏图片，不展示");
                    isHidden = true;
                    break;
                }
            }

            if (!isHidden) {

                LinearLayout linearLayout = new LinearLayout(loader.activity);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));//线性布局的属性：宽高包裹
                linearLayout.setGravity(Gravity.CENTER);//内容：居中


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = loader.activity.mHeightBottomMenuScroll;
                layoutParams.height = loader.activity.mHeightBottomMenuScroll;
                // The first visible thumbnail gets a left margin of just padding. Later ones add
                // the width_10 dimension, so with padding 4 and width_10 at 10px the left margins
                // run 4, 14, 14, and so on.
                int lp = index == 0 ? loader.padding : (int) loader.activity.getResources().getDimension(R.dimen.width_10) + loader.padding;
                layoutParams.setMargins(lp, loader.padding, loader.padding, loader.padding);

                ImageView imageview = new ImageView(loader.activity);
                imageview.setLayoutParams(layoutParams);
                imageview.setPadding(loader.padding, loader.padding, loader.padding, loader.padding);


                // Memory and disk caching are both turned off for these thumbnails.
                QsHelper.getImageHelper().createRequest()
                        .noMemoryCache()
                        .noDiskCache()
                        .enableHolder(false)
                        .load(new File(imagePath))
                        .into(imageview);


                // The string concatenation keeps the comparison from running on a null path. A
                // match also records this view in mImgBgLastSelected, so a later selection can
                // reset its background.
                if (("" + imagePath).equals(loader.activity.mBgCurrentShowingPath)) {
                    imageview.setBackgroundResource(R.drawable.create_modle_bg_selected);
                    loader.activity.mImgBgLastSelected = imageview;
                } else {
                    imageview.setBackgroundResource(R.drawable.create_modle_bg);
                }

                imageview.setOnClickListener(new LocalPicClickListener(this, imagePath));
                linearLayout.addView(imageview);
                loader.activity.mLayoutBgLocalPics.addView(linearLayout);

                // index only increments inside the visible branch, matching the count of tiles
                // added.
                index += 1;
            }

            // moveToNext returning false means the last row has been read, which ends the loop
            // even if fewer than ten thumbnails were added.
            if (!result.moveToNext()) {
                break;
            }
        }

        // The gallery tile is added after the loop, so it always sits last in the row.
        LinearLayout linearLayout = new LinearLayout(loader.activity);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));//线性布局的属性：宽高包裹
        linearLayout.setGravity(Gravity.CENTER);//内容：居中


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = loader.activity.mHeightBottomMenuScroll;
        layoutParams.height = loader.activity.mHeightBottomMenuScroll;
        // The final index sets the tile's left margin: if no thumbnail was added it uses just
        // padding, like a first item.
        int lp = index == 0 ? loader.padding : (int) loader.activity.getResources().getDimension(R.dimen.width_10) + loader.padding;
        layoutParams.setMargins(lp, loader.padding, loader.padding, loader.padding);

        ImageView imageview = new ImageView(loader.activity);
        imageview.setLayoutParams(layoutParams);
        imageview.setPadding(loader.padding, loader.padding, loader.padding, loader.padding);
        imageview.setBackgroundResource(R.drawable.create_modle_bg);
        imageview.setImageResource(R.drawable.ic_gallery);


        imageview.setOnClickListener(new GalleryClickListener(this));
        linearLayout.addView(imageview);
        loader.activity.mLayoutBgLocalPics.addView(linearLayout);
    }
}

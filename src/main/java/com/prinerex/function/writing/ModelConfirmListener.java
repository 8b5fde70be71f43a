/*
 * Runs when the template-change dialog is confirmed. It applies the chosen template the same way
 * ModelClickListener does, then deletes written character images beyond the template's fontCount
 * and trims mRennoRexSourceDataWords to fontCount entries.
 */
package com.prinerex.function.writing;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.old.dao.FontCharacterInfo;

import java.io.File;
import java.util.ArrayList;

public class ModelConfirmListener implements DialogInterface.OnClickListener {
    public final ModelClickListener owner;
    public final View view;
    public final int count;

    public ModelConfirmListener(ModelClickListener owner, View view, int count) {
        this.owner = owner;
        this.view = view;
        this.count = count;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // These steps repeat ModelClickListener's direct path, so both ways leave the same
        // selection state.
        owner.activity.showTopModel(owner.template);
        owner.activity.resetTopModelScaleViews(owner.template);
        owner.activity.showTopModelScaleViews(true);

        if (owner.activity.mImgModelLastSelected != null) {
            try {
                owner.activity.mImgModelLastSelected.setBackgroundResource(R.drawable.create_modle_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.activity.mImgModelLastSelected = (ImageView) view;
        owner.activity.mModel = owner.template;
        view.setBackgroundResource(R.drawable.create_modle_bg_selected);

        //删除多余的书籍字图片
        try {
            int deleteCount = 0;
            // The loop counts down from the written count to fontCount + 1. With count 12 and
            // fontCount 9 it removes entries 12, 11 and 10; when count is at most fontCount it
            // does nothing.
            for (int i = count; i > owner.template.fontCount; i--) {
                File imgFile = new File(FontCharacterInfo.getWritenImage("-100", i));
                // The small image is deleted without an existence check, while the full image is
                // deleted, and counted, only when its file exists.
                new File(FontCharacterInfo.getWritenSmallImage("-100", i)).delete();
                if (imgFile.exists()) {
                    imgFile.delete();
                    deleteCount++;
                }
            }
            // The list is cut to the template's fontCount, whatever number of files was actually
            // removed.
            int finalCount = owner.template.fontCount;
            // If the list holds fewer than fontCount entries, subList throws, and the catch below
            // leaves the list unchanged.
            owner.activity.mRennoRexSourceDataWords = new ArrayList<>(owner.activity.mRennoRexSourceDataWords.subList(0, finalCount));
        } catch (Exception e) {
            // do nothing
        }
    }
}

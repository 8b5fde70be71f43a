/*
 * Click handler for one template thumbnail in the model row. Picking the current template does
 * nothing. Picking one with fewer slots than the words already written opens a confirm dialog,
 * whose confirm button runs ModelConfirmListener. Otherwise it shows the template on top at once
 * and moves the selected background from the previous thumbnail to the tapped one.
 */
package com.prinerex.function.writing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.prinerex.R;

import app.template.randomxml.TemplateDef;

/**
 * Model 部分功能
 */
public class ModelClickListener implements View.OnClickListener {

    public final CreateCopybookEditActivity activity;
    public final TemplateDef template;

    public ModelClickListener(CreateCopybookEditActivity activity, TemplateDef templateDef) {
        this.activity = activity;
        this.template = templateDef;
    }

    @Override
    public void onClick(final View v) {

        // Tapping the template that is already active returns early, so no views are reset.
        if (template.equals(activity.mModel)) {
            return;
        }

        //判断当前选中的图片是否能容纳之前写下的字，如果不能容纳，则提示解释
        final int count = activity.getLastWritenCount();

        // Example: with 12 words written and a template fontCount of 9, the dialog is shown. With
        // 9 written, 9 < 9 is false and the template applies directly.
        if (template.fontCount < count) {
            // The dialog cannot be cancelled. Its positive button, labelled cancel, does nothing,
            // and its negative button, labelled OK, runs ModelConfirmListener with the tapped view
            // and the written count.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.str_writing_tip)
                    .setMessage(R.string.str_writing_font_too_more)
                    .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton(R.string.str_writing_ok, new ModelConfirmListener(this, v, count))
                    .setCancelable(false)
                    .create().show();

            return;
        }


        // The top model is shown and its scale views reset before the selection fields change.
        activity.showTopModel(template);
        activity.resetTopModelScaleViews(template);
        activity.showTopModelScaleViews(true);


        // The old thumbnail's background is reset inside a try block, so a failure there is only
        // printed and does not stop the switch.
        if (activity.mImgModelLastSelected != null) {
            try {
                activity.mImgModelLastSelected.setBackgroundResource(R.drawable.create_modle_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The tapped view and template become the new selection that later clicks compare against.
        activity.mImgModelLastSelected = (ImageView) v;
        activity.mModel = template;
        v.setBackgroundResource(R.drawable.create_modle_bg_selected);


    }
}

/*
 * Fills a horizontal strip with one 64 dp square image per template, walking every group that
 * LogicLocalModel.loadLocalModels returns. Each image is decoded from the template's tag file. A
 * tap reaches the host only when the view's context is a MelreTroActivity, which then uses the
 * same TemplateDef.
 */
package com.prinerex.melretro.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.melretro.MelreTroActivity;

import java.util.ArrayList;

import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateGroup;

/**
 * Content of the template popup: a row with the small picture of every local template; a tap hands
 * the template to MelreTroActivity.
 */
public class TemplateContentView extends HorizontalScrollView {

    public TemplateContentView(Context context) {
        super(context);
        // A HorizontalScrollView accepts a single child, so all images go into this one row.
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        LogicLocalModel.loadLocalModels(false, new LogicLocalModel.LogicLocalModelListener() {
            @Override
            public void onLocalModelGetFinished(ArrayList<TemplateGroup> groups) {
                // Converts 64 dp to pixels: with a density of 2.0, each image is 128 by 128.
                int size = (int) (getResources().getDisplayMetrics().density * 64);
                for (TemplateGroup group : groups) {
                    for (final TemplateDef template : group.templates) {
                        ImageView image = new ImageView(getContext());
                        // The small picture comes from template.tag, while the activity decodes
                        // template.styleName for the big one.
                        image.setImageBitmap(BitmapFactory.decodeFile(template.tag));
                        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                        image.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In any other context the tap does nothing.
                                if (getContext() instanceof MelreTroActivity) {
                                    ((MelreTroActivity) getContext()).onTemplateSelected(template);
                                }
                            }
                        });
                        row.addView(image);
                    }
                }
            }
        });
    }
}

/*
 * Delete-icon handler that removes the path held in the clicked view's tag from the activity's
 * mPicsSelected and redraws the thumbnails; a null list or an unknown path does nothing.
 */
package com.prinerex.feedback;

import android.view.View;

public class PicDeleteClickListener implements View.OnClickListener {
    public final FeedbackEditActivity activity;

    public PicDeleteClickListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mPicsSelected != null && activity.mPicsSelected.contains((String) view.getTag())) {
            activity.mPicsSelected.remove((String) view.getTag());
            activity.refreshImages();
        }
    }
}

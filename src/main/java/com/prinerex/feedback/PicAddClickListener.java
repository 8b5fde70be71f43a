/*
 * Click handler for each attached thumbnail: it reopens PhotoChooseActivity with the activity's
 * current mPicsSelected and request code 256, so onActivityResult replaces the list with the new
 * selection.
 */
package com.prinerex.feedback;

import android.os.Bundle;
import android.view.View;

import com.prinerex.photo.PhotoChooseActivity;

public class PicAddClickListener implements View.OnClickListener {
    public final FeedbackEditActivity activity;

    public PicAddClickListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle2 = new Bundle();
        bundle2.putStringArrayList("bundle_key_max_selected_path", activity.mPicsSelected);
        activity.intent2Activity(PhotoChooseActivity.class, bundle2, 256, null, 0, 0);
    }
}

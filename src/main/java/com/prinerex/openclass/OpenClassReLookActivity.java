/*
 * Shows the replay list fragment for a lesson under the lesson's name, and hands it the intent
 * extras when there are any.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.openclass.fragment.OpenClassReLookListFragment;

/**
 * 公开课回放列表
 */

public class OpenClassReLookActivity extends BaseABActivity {
    public String   mLessonName;
    public TextView tv_actionbar_title;

    @Override public void initData(Bundle intentData) {
        super.initData(intentData);
        tv_actionbar_title.setText(mLessonName);
        Fragment fragment = new OpenClassReLookListFragment();
        if (getIntent().getExtras() != null) fragment.setArguments(getIntent().getExtras());
        commitFragment(fragment);
    }

    @Override public void onViewClick(View clickView) {
        // No view id is checked, so every click routed here ends the activity.
        activityFinish();
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }
}

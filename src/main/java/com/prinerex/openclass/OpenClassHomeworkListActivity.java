/*
 * Hosts OpenClassHomeworkListFragment under an action bar titled with mLessonName and a visible
 * right-hand text button. The intent extras are forwarded unchanged in two places: to the fragment
 * as arguments, and to OpenClassHomeworkEditActivity when the right button is tapped. Both screens
 * therefore receive the same lesson data.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.openclass.fragment.OpenClassHomeworkListFragment;

/**
 * des: 作业列表
 */
public class OpenClassHomeworkListActivity extends BaseABActivity {

    public String mLessonName;
    public TextView tv_actionbar_title;
    public TextView tv_actionbar_right;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText(mLessonName);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("交作业");

        Fragment f = new OpenClassHomeworkListFragment();
        // Without extras the fragment is committed with no arguments at all.
        if (getIntent().getExtras() != null) {
            f.setArguments(getIntent().getExtras());
        }
        commitFragment(f);

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_right:
                // The extras are passed as they are, so they may be null when this activity was
                // started without any.
                intent2Activity(OpenClassHomeworkEditActivity.class,getIntent().getExtras());
                break;
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
        }

    }

}

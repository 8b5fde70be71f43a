/*
 * Hosts PracticeBookFragment under the common action bar. Only the left action bar area goes back,
 * and titles from setActivityTitle are copied into the action bar text.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.practice.fragment.PracticeBookFragment;

/**
 * Function:练字套翻页界面
 */
public class PracticeBookActivity extends BaseABActivity {

    public TextView tv_actionbar_title;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        commitFragment(new PracticeBookFragment());
    }

    @Override public void onViewClick(View v) {
        // The base handler runs first for every click.
        super.onViewClick(v);
        if (v.getId() == R.id.vg_actionbar_left) {
            onBackPressed();
        }
    }

    @Override public void setActivityTitle(Object msg, int state) {
        super.setActivityTitle(msg, state);
        tv_actionbar_title.setText(String.valueOf(msg));
    }
}

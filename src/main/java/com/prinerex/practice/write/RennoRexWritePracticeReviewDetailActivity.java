/*
 * Hosts the review detail screen. It titles the action bar, gives the launching intent's extras to
 * a new detail fragment, commits it, and finishes on a click of the action bar's left group.
 */
package com.prinerex.practice.write;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewDetailFragment;

public class RennoRexWritePracticeReviewDetailActivity extends BaseABActivity {
    public TextView tv_actionbar_title;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText("详情");

        // There is no null check here, so a launch without extras still commits the fragment, with
        // null arguments.
        Bundle data = getIntent().getExtras();
        Fragment fragment = new RennoRexWritePracticeReviewDetailFragment();
        fragment.setArguments(data);
        commitFragment(fragment);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }
}

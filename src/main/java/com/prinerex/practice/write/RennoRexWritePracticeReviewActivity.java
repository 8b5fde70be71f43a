/*
 * Hosts the review screen. After the base setup it titles the action bar, and only when the
 * launching intent carries extras does it hand them to a new review fragment and commit it. A
 * click on the action bar's left group ends the activity.
 */
package com.prinerex.practice.write;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewFragment;

public class RennoRexWritePracticeReviewActivity extends BaseABActivity {
    public TextView tv_actionbar_title;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText("回顾");
        Bundle data = getIntent().getExtras();
        // Without extras no fragment is committed, so the screen shows only the titled action bar.
        if (data == null) return;

        Fragment fragment = new RennoRexWritePracticeReviewFragment();
        fragment.setArguments(data);
        commitFragment(fragment);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
        }
    }
}

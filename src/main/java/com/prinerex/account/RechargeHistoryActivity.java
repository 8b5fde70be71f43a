/*
 * Recharge history screen: a common action bar titled with the history string, whose left item
 * closes the screen. initData commits a new RechargeHistoryFragment as the content.
 */
package com.prinerex.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeHistoryFragment;
import com.prinerex.common.base.activity.BaseABActivity;

public class RechargeHistoryActivity extends BaseABActivity {
    public TextView tv_actionbar_title;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Only the left action bar item is handled; any other click id falls through and does nothing.
     */
    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
        }

    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText(R.string.recharge_history);
        commitFragment(new RechargeHistoryFragment());
    }
}

/*
 * Shows OpenClassPayFragment under a fixed action bar title, passing the intent extras to it as
 * arguments when there are any.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.openclass.fragment.OpenClassPayFragment;

/**
 * des: 支付
 */
public class OpenClassPayActivity extends BaseABActivity {
    public TextView tv_actionbar_title;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText("支付");
        Fragment f = new OpenClassPayFragment();
        // A null extras bundle leaves the fragment without arguments instead of an empty bundle.
        if (getIntent().getExtras() != null) {
            f.setArguments(getIntent().getExtras());
        }
        commitFragment(f);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                // Closes with the platform finish() rather than the base class activityFinish()
                // used by the other screens here.
                finish();
                break;
        }
    }
}

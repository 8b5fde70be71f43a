/*
 * Shows OpenClassListMineFragment under a common action bar with a fixed title.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.openclass.fragment.OpenClassListMineFragment;

public class OpenClassListActivity extends BaseABActivity {
    public TextView tv_actionbar_title;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
            tv_actionbar_title.setText("公开课");
            commitFragment(new OpenClassListMineFragment());
    }

    /**
     * Every click routed here finishes the activity, whichever view was tapped.
     */
    @Override
    public void onViewClick(View v) {
        activityFinish();
    }
}

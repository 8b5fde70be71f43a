/*
 * Hosts MyRennoRexListFragment, passing the launching intent's extras on unchanged as its
 * arguments, and copies titles set through setActivityTitle into the action bar.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.practice.fragment.MyRennoRexListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

/**
 * Function:我的字帖页
 */
public class MyRennoRexListActivity extends BaseABActivity {

    public TextView tv_actionbar_title;

    @Override public int actionbarLayoutId() {return R.layout.actionbar_common;}

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        Fragment fragment = new MyRennoRexListFragment();
        Bundle extras = getIntent().getExtras();
        // With no extras, the fragment gets no arguments.
        if (extras != null) fragment.setArguments(extras);
        commitFragment(fragment);
    }

    @Override public void onViewClick(View v) {
        onBackPressed();
    }

    /**
     * Annotated for the main thread because it touches a view; String.valueOf shows "null" for a
     * null msg.
     */
    @ThreadPoint(ThreadType.MAIN) @Override public void setActivityTitle(Object msg, int state) {
        super.setActivityTitle(msg, state);
        tv_actionbar_title.setText(String.valueOf(msg));
    }
}

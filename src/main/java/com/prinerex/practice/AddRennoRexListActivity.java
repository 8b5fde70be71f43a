/*
 * Shows the add-copybook screen: it sets the action bar title and commits AddRennoRexListFragment.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.practice.fragment.AddRennoRexListFragment;

/**
 * Function:添加字帖界面
 */
public class AddRennoRexListActivity extends BaseABActivity {

    public TextView tv_actionbar_title;

    @Override public int actionbarLayoutId() {return R.layout.actionbar_common;}

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        tv_actionbar_title.setText("添加字帖");
        AddRennoRexListFragment fragment = new AddRennoRexListFragment();
        commitFragment(fragment);
    }

    /**
     * Any clicked view, not only the back button, closes the screen.
     */
    @Override public void onViewClick(View v) {
        onBackPressed();
    }
}

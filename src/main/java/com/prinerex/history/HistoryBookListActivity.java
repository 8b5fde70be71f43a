/*
 * Hosts a HistoryBookListFragment under the common action bar layout, setting the title, showing
 * the right-hand action text and hiding the bottom divider in initData. A touch on the action bar
 * asks the fragment to close all opened items. The right-hand text clears the whole history
 * through the fragment, and the left group finishes the activity.
 */
package com.prinerex.history;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.history.fragment.HistoryBookListFragment;

public class HistoryBookListActivity extends BaseABActivity {

    /**
     * Created in initData, and both the touch listener and onViewClick dereference it, so they
     * depend on initData having run first.
     */
    public HistoryBookListFragment mFragment;
    public RelativeLayout action_bar;
    public View view_bottom_line;
    public TextView head_name_text;
    public TextView tv_actionbar_right;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText("最近练习");
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("清空");
        view_bottom_line.setVisibility(View.GONE);
        mFragment = new HistoryBookListFragment();
        commitFragment(mFragment);
        // Returning false leaves the touch unconsumed, so the action bar's own buttons still get
        // their clicks after the fragment closes its items.
        action_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFragment.closeAllItem();
                return false;
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.tv_actionbar_right:
                // Clears every history entry through the fragment; nothing here asks for
                // confirmation.
                mFragment.clearAllHistory();
                break;
        }
    }
}

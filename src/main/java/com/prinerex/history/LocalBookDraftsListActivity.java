/*
 * Hosts a LocalBookDraftsListFragment under the common action bar, setting the title and hiding
 * the bottom divider. Touching the action bar asks the fragment to close its opened items without
 * consuming the touch, and the left action group finishes the activity.
 */
package com.prinerex.history;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.history.fragment.LocalBookDraftsListFragment;

public class LocalBookDraftsListActivity extends BaseABActivity {

    public LocalBookDraftsListFragment mFragment;
    public RelativeLayout action_bar;
    public View view_bottom_line;
    public TextView head_name_text;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText("草稿箱");
        view_bottom_line.setVisibility(View.GONE);
        mFragment = new LocalBookDraftsListFragment();
        commitFragment(mFragment);
        // Returning false lets the same touch still reach the action bar's buttons after the
        // fragment is told to close its items.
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
        // Only the left action group is handled, since this screen never shows the right-hand
        // action.
        if (v.getId() == R.id.vg_actionbar_left) {
            finish();
        }
    }
}

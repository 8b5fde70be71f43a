/*
 * Hosts a LocalBookListFragment under the common action bar, setting the title and hiding the
 * bottom divider. Any touch on the action bar asks the fragment to close its opened items and is
 * then passed on. The left action group finishes the activity.
 */
package com.prinerex.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.history.fragment.LocalBookListFragment;

public class LocalBookListActivity extends BaseABActivity {

    public LocalBookListFragment mFragment;
    public RelativeLayout action_bar;
    public View view_bottom_line;
    public TextView head_name_text;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText("本地字帖");
        view_bottom_line.setVisibility(View.GONE);
        mFragment = new LocalBookListFragment();
        commitFragment(mFragment);
        action_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The return of false below keeps the touch flowing to the bar's buttons after the
                // fragment is told to close its items.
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

/*
 * Copybook home screen: sets the title from a string resource and commits PracticeMainFragment. It
 * goes back only from the left action bar area and copies setActivityTitle messages into the
 * action bar.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.practice.fragment.PracticeMainFragment;

public class RennoRexHomeActivity extends BaseABActivity {

    public TextView tv_actionbar_title;

    @Override public int actionbarLayoutId() {return R.layout.actionbar_common;}

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        tv_actionbar_title.setText(R.string.intelligence_font_book);
        commitFragment(new PracticeMainFragment());
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.vg_actionbar_left) {
            onBackPressed();
        }
    }

    /**
     * Lets the hosted fragment replace the initial title; the shown text is String.valueOf(msg).
     */
    @Override public void setActivityTitle(Object msg, int state) {
        super.setActivityTitle(msg, state);
        tv_actionbar_title.setText(String.valueOf(msg));
    }

}

/*
 * Shows a Top100 practice ranking, choosing the title by the intent's type and forwarding all
 * extras to RennoRexPracticeRankingListFragment.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.practice.fragment.RennoRexPracticeRankingListFragment;

/**
 * Function:TOP100练习排行榜页
 */
public class RennoRexPracticeRankingActivity extends BaseABActivity {

    public TextView tv_actionbar_title;

    @Override public int actionbarLayoutId() {return R.layout.actionbar_common;}

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras, the method returns before setting a title or committing any fragment,
        // leaving nothing below the action bar.
        if (bundle == null) return;
        String type = bundle.getString("bundle_key_font_book_type");
        // Only "1" picks the 纸笔 title; "0", any other value or a missing key gives 屏写.
        if ("1".equals(type))
            tv_actionbar_title.setText("Top100 纸笔");
        else
            tv_actionbar_title.setText("Top100 屏写");

        RennoRexPracticeRankingListFragment fragment = new RennoRexPracticeRankingListFragment();
        fragment.setArguments(bundle);
        commitFragment(fragment);
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // Any click goes back.
        onBackPressed();
    }
}

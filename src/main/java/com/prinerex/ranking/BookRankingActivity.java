/*
 * Shows one ranking list chosen by a type code from the intent extras. It sets the action bar
 * title to match and commits a BookRankingListFragment for that type. A missing extras bundle or
 * key means type "0".
 */
package com.prinerex.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.ranking.fragment.BookRankingListFragment;

public class BookRankingActivity extends BaseABActivity {

    public TextView head_name_text;


    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Going by the title strings, "0" is history, "1" week, "2" month and "4" official; any
        // other code keeps the default title but is still passed to the fragment.
        String ranking_type = "0";
        if (extras != null) {
            ranking_type = extras.getString("bundle_key_ranking", "0");
        }
        switch (ranking_type) {
            case "0":
                head_name_text.setText(R.string.index_bookgroup_history);
                break;
            case "1":
                head_name_text.setText(R.string.index_bookgroup_week);
                break;
            case "2":
                head_name_text.setText(R.string.index_bookgroup_month);
                break;
            case "4":
                head_name_text.setText(R.string.index_bookgroup_official);
                break;
        }
        commitFragment(BookRankingListFragment.getInstance(ranking_type));
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Only the left action bar area is handled, and it acts as back.
            case R.id.vg_actionbar_left:
                onBackPressed();
                break;
        }
    }
}

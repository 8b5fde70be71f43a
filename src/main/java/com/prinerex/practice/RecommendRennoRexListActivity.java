/*
 * Shows a recommended copybook list, titled from the intent's group name, with the intent extras
 * forwarded to RennoRexListFragment.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.practice.fragment.RennoRexListFragment;

public class RecommendRennoRexListActivity extends BaseABActivity {

    public TextView tv_actionbar_title;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        RennoRexListFragment fragment = new RennoRexListFragment();
        // Without extras, the title is left unset and the fragment is committed without arguments.
        if (bundle != null) {
            // Falls back to "字帖" when the key is missing.
            String name = bundle.getString("bundle_key_font_book_group_name", "字帖");
            tv_actionbar_title.setText(name);
            fragment.setArguments(bundle);
        }
        commitFragment(fragment);
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // Every click goes back after the base handler runs.
        onBackPressed();
    }
}

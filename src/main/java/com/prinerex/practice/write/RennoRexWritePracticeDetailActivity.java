package com.prinerex.practice.write;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment;

/**
 * Hosts the practice of a copybook: type "1" (paper) is practised by camera, any other type on the
 * screen. The extras (bundle_key_font_book_id/_type/_name, optional _selection_page/_selection_position)
 * become the fragment's arguments; the fragment draws its own action bar and handles back.
 */
public class RennoRexWritePracticeDetailActivity extends BaseActivity {

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        Fragment fragment = "1".equals(bundle.getString("bundle_key_font_book_type"))
                ? new RennoRexCameraPracticeDetailFragment() : new RennoRexWritePracticeDetailFragment();
        fragment.setArguments(bundle);
        commitFragment(fragment);
    }
}

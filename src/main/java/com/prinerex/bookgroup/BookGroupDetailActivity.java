/*
 * Hosts the book-group detail screen. It shows the right-hand image and title in the common action
 * bar, then builds the detail fragment from the launching Intent's "book_group_id" extra and
 * commits it. Action-bar clicks are routed here: the right icon hands off to the fragment's
 * operations dialog, and the left area finishes the activity.
 */
package com.prinerex.bookgroup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.prinerex.common.base.activity.BaseABActivity;

public class BookGroupDetailActivity extends BaseABActivity {
    public BookGroupDetailFragment fragment;

    public TextView head_name_text;
    public ImageView img_opera_htmlshare;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        img_opera_htmlshare.setVisibility(View.VISIBLE);
        img_opera_htmlshare.setImageResource(R.mipmap.ic_bookdetail_opera_n);

        head_name_text.setText(getString(R.string.index_finditem_bookgroup));

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // A missing extra gives null here, and getInstance turns a null or empty id into "1". With
        // no extras at all, no fragment is committed.
        fragment = BookGroupDetailFragment.getInstance(bundle.getString("book_group_id"));
        commitFragment(fragment);
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_right:
                fragment.onActionBarMoreButtonClick();
                break;
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
        }
    }
}

/*
 * Hosts the book-group list screen. It titles the common action bar, shows a right-hand text
 * button and commits a BookGroupListMainFragment. The left area goes back. The right area logs an
 * event and opens the group-creation screen.
 */
package com.prinerex.bookgroup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.fragment.BookGroupListMainFragment;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;

public class BookGroupListActivity extends BaseABActivity {

    public TextView tv_actionbar_right;
    public TextView head_name_text;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText(getString(R.string.book_group));
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("发起");
        Fragment bookGroupListMainFragment = new BookGroupListMainFragment();
        Bundle extras = getIntent().getExtras();
        // The main fragment receives the launching Intent's extras as its arguments only when
        // there are any. Without extras it is committed with no arguments Bundle, so
        // getArguments() inside it returns null.
        if(extras != null){
            bookGroupListMainFragment.setArguments(getIntent().getExtras());
        }
        commitFragment(bookGroupListMainFragment);
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                this.onBackPressed();
                break;
            case R.id.vg_actionbar_right:
                // The event is uploaded before navigation, so it is recorded even if the creation
                // screen does not open.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_发起);
                goBookGroupCreateView();
                break;
        }
    }

    private void goBookGroupCreateView() {
        intent2Activity(BookGroupCreateActivity.class);
    }
}

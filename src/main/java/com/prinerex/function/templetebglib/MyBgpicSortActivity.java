/*
 * Hosts a DSLVFragment set up from this activity's fields. The done action copies
 * bgs/mybgpicsortinfo over mybgpicsinfo and flags CreateCopybookEditActivity to reload
 * backgrounds.
 */
package com.prinerex.function.templetebglib;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.view.dragsortlistview.DSLVFragment;
import com.prinerex.view.dragsortlistview.DSLVFragmentClicks;

import app.account.UserSession;
import app.util.FileUtils;

import java.io.File;

/**
 * Reorders the user's sets with a drag-sort fragment. The new order is kept only when done is
 * tapped, and the working sort file is deleted when this activity is finished.
 */
public class MyBgpicSortActivity extends BaseABActivity implements View.OnClickListener {
    public TextView tv_actionbar_right;

    /**
     * Header and footer counts passed to DSLVFragmentClicks.newInstance.
     */
    public int mNumHeaders = 0;
    public int mNumFooters = 0;

    /**
     * These settings are copied onto the fragment: drag and sort on, removal off.
     */
    public int mDragStartMode = 1;
    public boolean mRemoveEnabled = false;
    public int mRemoveMode = 1;
    public boolean mSortEnabled = true;
    public boolean mDragEnabled = true;

    public boolean mTemplate = false;

    public String DEFAULT_BGPIC_INFO_PATH = Environment.getExternalStorageDirectory().toString() + "/"
                                + UserSession.getInstance().getUserDir() + "/bgs/";
    public String BIGPICINFO_FILEPATH = Environment.getExternalStorageDirectory().toString()
                                            + "/" + UserSession.getInstance().getUserDir() +"/bgs/mybgpicsinfo" ;

    public String mTag = "dslvTag";

    /**
     * Builds a fresh fragment and copies the settings onto it before it is attached.
     */
    private Fragment getNewDslvFragment(){
        DSLVFragment f = DSLVFragmentClicks.newInstance(mNumHeaders, mNumFooters);

        f.removeMode = mRemoveMode;
        f.removeEnabled = mRemoveEnabled;
        f.dragStartMode = mDragStartMode;
        f.sortEnabled = mSortEnabled;
        f.dragEnabled = mDragEnabled;
        f.bTemplate = mTemplate;

        return f;
    }

    @Override
    public int layoutId(){
        return R.layout.activity_bgpic_sort;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText(R.string.str_templetebglib_completed);
        tv_actionbar_right.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.tv_actionbar_title);
        titleText.setText(R.string.str_templetebglib_mybg);

        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);

        // Added only on first creation. After recreation, the fragment manager restores the
        // fragment tagged mTag, so it is not added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
            .add(R.id.mybgpic_dragsortlist, getNewDslvFragment(), mTag)
            .commit();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_actionbar_right:
                // Copies the sort file over mybgpicsinfo and flags the editor. finish then leads
                // to onDestroy deleting the sort file.
                FileUtils.copyFileByPath(DEFAULT_BGPIC_INFO_PATH + "mybgpicsortinfo", BIGPICINFO_FILEPATH, true);
                CreateCopybookEditActivity.mNeedRefreshBg = true;
                finish();
                break;
            // Finishes without copying, so the sort file is deleted unsaved.
            case R.id.vg_actionbar_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Only when finishing, so leaving with back discards the unsaved order, while a screen
        // recreated after a configuration change reads it again. Deleting a missing file simply
        // returns false.
        if (isFinishing()) {
            File f = new File(DEFAULT_BGPIC_INFO_PATH + "mybgpicsortinfo");
            f.delete();
        }
        super.onDestroy();
    }
}

/*
 * Hosts a drag-sort list fragment over the user's templates and commits the new order when Done is
 * pressed. getNewDslvFragment copies this activity's settings into a new DSLVFragment: no headers
 * or footers, sorting and dragging on, removal off. After a commit the editor is flagged to reload
 * its templates.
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
 * Done copies templates/mytemplatesortinfo over mytemplatesinfo. Any other exit leaves
 * mytemplatesinfo as it was, because onDestroy deletes the sort file when the screen finishes.
 */
public class MyTemplateSortActivity extends BaseABActivity implements View.OnClickListener {

    /**
     * These values are copied into the fragment only when getNewDslvFragment runs, so changing
     * them later does not affect a fragment that already exists.
     */
    public int mNumHeaders = 0;
    public int mNumFooters = 0;
    public int mDragStartMode = 1;

    public boolean mRemoveEnabled = false;
    public int mRemoveMode = 1;
    public boolean mSortEnabled = true;
    public boolean mDragEnabled = true;
    public String DEFAULT_TEMPLATE_INFO_PATH = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/";
    public String TEMPLATEINFO_FILEPATH = Environment.getExternalStorageDirectory().toString()
            + "/" + UserSession.getInstance().getUserDir() + "/templates/mytemplatesinfo";
    public String mTag = "dslvTag";
    public TextView tv_actionbar_right;

    private Fragment getNewDslvFragment() {
        DSLVFragment f = DSLVFragmentClicks.newInstance(mNumHeaders, mNumFooters);

        f.removeMode = mRemoveMode;
        f.removeEnabled = mRemoveEnabled;
        f.dragStartMode = mDragStartMode;
        f.sortEnabled = mSortEnabled;
        f.dragEnabled = mDragEnabled;
        return f;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText(R.string.str_templetebglib_completed);
        tv_actionbar_right.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        titleView.setText(R.string.str_templetebglib_my_model);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        // After recreation the fragment manager restores the existing fragment by itself, so a
        // second one is added only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mytemplate_dragsortlist, getNewDslvFragment(), mTag).commit();
        }
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_template_sort;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.tv_actionbar_right:
                // The result of the copy is ignored, and the screen closes whether or not it
                // succeeded.
                FileUtils.copyFileByPath(DEFAULT_TEMPLATE_INFO_PATH + "mytemplatesortinfo", TEMPLATEINFO_FILEPATH, true);
                // Tells the editor to reload templates so it shows the new order.
                CreateCopybookEditActivity.mNeedRefresh = true;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        //delete template sort info file
        // only when finishing: a screen recreated after a configuration change reads it again
        if (isFinishing()) {
            File fd = new File(DEFAULT_TEMPLATE_INFO_PATH + "mytemplatesortinfo");
            fd.delete();
        }
        super.onDestroy();
    }
}

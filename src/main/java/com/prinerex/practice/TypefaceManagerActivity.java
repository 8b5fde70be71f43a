/*
 * Hosts a typeface list screen whose action bar right button toggles a management list on top of
 * it. initData puts the settings icon on that button and commits a TypefaceListFragment carrying
 * the launch intent's extras. When isManagerListShow is false, a right-button tap queries
 * typefaces whose download is complete and pushes TypefaceManagerListFragment onto the back stack
 * only if at least two exist. The flag and the button icon are kept in step: the flag becomes true
 * with the close icon on push, and goes back to false with the settings icon on every back press.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.practice.fragment.TypefaceListFragment;
import com.prinerex.practice.fragment.TypefaceManagerListFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.download.manager.TypefaceManager;
import app.download.db.TypefaceModel;

import java.util.List;

public class TypefaceManagerActivity extends BaseABActivity {
    /**
     * True while the management fragment is pushed; it decides whether a right-button tap opens
     * that fragment or pops it.
     */
    public boolean         isManagerListShow;
    public ImageView       iv_actionbar_right;
    public TextView        tv_actionbar_title;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        iv_actionbar_right.setImageResource(R.mipmap.ic_mine_setting);
        iv_actionbar_right.setVisibility(View.VISIBLE);

        loadTypeFaceList(getIntent().getExtras());
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Resets unconditionally, so a back press while only the base list shows also leaves the
        // flag false and the settings icon in place.
        isManagerListShow = false;
        iv_actionbar_right.setImageResource(R.mipmap.ic_mine_setting);
    }

    @Override public boolean onKeyDown(KeyEvent event, int keyCode) {
        return super.onKeyDown(event, keyCode);
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBackPressed();
                break;
            case R.id.vg_actionbar_right:
                if (!isManagerListShow) {
                    // Only typefaces whose download state is DOWNLOAD_COMPLETE count as editable.
                    List<TypefaceModel> typefaceList = TypefaceManager.getInstance().queryByProperty(ModelTypefaceDao.Properties.DownloadState, DownloadState.DOWNLOAD_COMPLETE);
                    // A null list, an empty list or a single entry all stop here with a toast, so
                    // the management list opens only for two or more completed typefaces; e.g. a
                    // size of 1 returns before the flag or the icon changes.
                    if (typefaceList == null || typefaceList.isEmpty() || typefaceList.size() == 1) {
                        QsToast.show("没有可编辑的字体");
                        return;
                    }
                    isManagerListShow = true;
                    iv_actionbar_right.setImageResource(R.mipmap.ic_close_btn);
                    commitBackStackFragment(new TypefaceManagerListFragment());
                } else {
                    // A second tap while the management list shows goes through onBackPressed,
                    // which pops it and restores both the flag and the icon.
                    onBackPressed();
                }
                break;
        }
    }


    private void loadTypeFaceList(Bundle args) {
        Fragment fragment = new TypefaceListFragment();
        // Extras are attached only when present, so a launch without extras gives the fragment no
        // arguments at all.
        if (args != null) {
            fragment.setArguments(args);
        }
        commitFragment(fragment);
    }

    @Override public void setActivityTitle(Object t, int type) {
        super.setActivityTitle(t, type);
        tv_actionbar_title.setText(String.valueOf(t));
        // Type 2 hides the right button; any other type shows it.
        iv_actionbar_right.setVisibility((type == 2) ? View.GONE : View.VISIBLE);
    }
}

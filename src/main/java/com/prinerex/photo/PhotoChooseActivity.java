/*
 * Hosts a photo-picking fragment under a custom action bar. initData drops selected paths that are
 * blank, missing or zero-length on disk, defaults the limit, shows "selected/max" in the title,
 * then passes the limit and the filtered list to a new PhotoChooseFragment through its arguments
 * and commits it. The left action-bar button cancels and finishes, and the right one is forwarded
 * to that fragment, so fragment must be created in initData before any click.
 */
package com.prinerex.photo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.photo.fragment.PhotoChooseFragment;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class PhotoChooseActivity extends BaseABActivity {
    public int maxCount;
    public ArrayList<String> selectedList;
    public TextView tv_actionbar_title;
    public ImageView iv_actionbar_right;
    public PhotoChooseFragment fragment;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        //第一步, 组装上方标题栏
        if (null != selectedList && !selectedList.isEmpty()) {
            // The loop runs over a copy so entries can be removed from selectedList without a
            // ConcurrentModificationException; remove(Object) drops one equal string per call, so
            // two identical bad paths are both removed as the copy reaches each.
            ArrayList<String> files = new ArrayList<>();
            files.addAll(selectedList);
            for (String url : files) {
                if (TextUtils.isEmpty(url)) {
                    selectedList.remove(url);
                } else {
                    File checkFile = new File(url);
                    if (!checkFile.exists() || 0 >= checkFile.length()) {
                        selectedList.remove(url);
                    }
                }
            }
        }

        // A zero limit falls back to 9; for example, two valid paths and no limit give "2/9" in
        // the title.
        maxCount = maxCount == 0 ? 9 : maxCount;
        String selectCount = null != selectedList && 0 < selectedList.size() ? String.valueOf(selectedList.size()) : "0";
        tv_actionbar_title.setText(QsHelper.getString(R.string.photo_choose_title_replace, selectCount + "/" + maxCount));

        //第二步, 组装参数
        fragment = new PhotoChooseFragment();
        Bundle bundle = getIntent().getExtras();
        // Reusing the intent's extras forwards every other key the caller sent to the fragment
        // along with the two set here.
        bundle = null != bundle ? bundle : new Bundle();
        bundle.putInt("bundle_key_max_choose_count", maxCount);
        if (null != selectedList) {
            bundle.putStringArrayList("bundle_key_max_selected_path", selectedList);
        }
        fragment.setArguments(bundle);

        //第三步, 提交fragment
        commitFragment(fragment);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                setResult(Activity.RESULT_CANCELED);
                activityFinish();
                break;
            case R.id.vg_actionbar_right:
                fragment.onViewClick(v);
                break;
        }
    }

    @Override
    public void setActivityTitle(Object title, int resId) {
        super.setActivityTitle(title, resId);
        // The title arrives as an Object and is shown through String.valueOf, so a null title
        // appears as the text "null".
        tv_actionbar_title.setText(String.valueOf(title));
    }
}

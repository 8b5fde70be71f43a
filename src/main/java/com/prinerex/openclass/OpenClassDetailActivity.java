/*
 * Hosts an OpenClassDetailFragment under the common action bar. It passes the intent's extras on
 * as the fragment's arguments, shows className as the title and shows a share icon. Share clicks
 * are forwarded to the fragment. A view event is uploaded during initialization.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(FontWriterPresenter.class)
public class OpenClassDetailActivity extends BaseABActivity<FontWriterPresenter> {
    public TextView tv_actionbar_title;
    public ImageView iv_actionbar_right;
    public OpenClassDetailFragment fragment;
    public String className;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // An empty or null className leaves the layout's default title.
        if (!TextUtils.isEmpty(className)) {
            tv_actionbar_title.setText(className);
        }
        iv_actionbar_right.setImageResource(R.mipmap.ic_share);
        iv_actionbar_right.setVisibility(View.VISIBLE);

        fragment = new OpenClassDetailFragment();
        // Without extras the fragment is committed with no arguments.
        if (getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        commitFragment(fragment);
        // Recorded on every initData run, so an activity that is recreated records it again.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.公开课详情);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.vg_actionbar_right:
                // fragment is only set in initData, so this relies on clicks arriving after
                // initialization.
                fragment.requestShareEvent();
                break;
        }
    }

    @Override
    public void setActivityTitle(Object titleObj, int titleId) {
        super.setActivityTitle(titleObj, titleId);
        // Always shows String.valueOf(titleObj) after the superclass call, so a null titleObj
        // appears as "null".
        tv_actionbar_title.setText(String.valueOf(titleObj));
    }
}

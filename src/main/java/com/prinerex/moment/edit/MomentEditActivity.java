/*
 * Hosts the moment-editing screen. It sets up the shared action bar with a close icon on the left
 * and a publish button on the right that starts disabled, then commits a MomentEditFragment that
 * holds the editor. The fragment controls the publish button through setActivityTitle: type 1
 * enables it and any other value disables it. Back presses and the left bar button both go through
 * onBack, which asks for confirmation only when the fragment reports text or pictures.
 */
package com.prinerex.moment.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.moment.edit.fragment.MomentEditFragment;

public class MomentEditActivity extends BaseABActivity {
    /**
     * Created in initData. onViewClick and onBack dereference it, so they depend on initData
     * having run first.
     */
    public MomentEditFragment       mFragment;
    public TextView                 head_name_text;
    public View                     view_bottom_line;
    public View                     vg_actionbar_right;
    public ImageView                iv_actionbar_left;
    public ImageView                iv_actionbar_right;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        view_bottom_line.setVisibility(View.GONE);
        head_name_text.setVisibility(View.GONE);

        vg_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        // Starts disabled so that an empty moment cannot be published before any text or picture
        // exists.
        iv_actionbar_right.setEnabled(false);

        iv_actionbar_left.setImageResource(R.mipmap.ic_actionbar_close);

        mFragment = new MomentEditFragment();
        commitFragment(mFragment);
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.iv_actionbar_right:
                // The publish event is logged before validation, so it is recorded even when
                // doUpload rejects empty content.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_发布动态_发布);
                mFragment.doUpload();
                break;
        }
    }

    /**
     * 调取后退功能
     */
    private void onBack() {
        // Dialog button 0 discards and finishes, and button 1 cancels. The listener acts only on
        // 0, so cancelling leaves the editor open with its content.
        if (mFragment.hasEditContents()) {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("确定要放弃本次编辑？");
            builder.setPositiveButton(0, "放弃");
            builder.setNegativeButton(1, "取消");
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int i) {
                    if (i == 0) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_发布动态_取消);
                        finish();
                    }
                }
            });
            builder.show();
        } else {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_发布动态_取消);
            finish();
        }
    }

    @Override
    public void setActivityTitle(Object activityTitle, int actionbarBgType) {
        super.setActivityTitle(activityTitle, actionbarBgType);
        iv_actionbar_right.setEnabled(actionbarBgType == 1);
    }
}

/*
 * Hosts a CopyTransformView that plays the copy's music against its transform data. initData first
 * checks that both data objects are present, with nonzero BPM and total time, a word list and a
 * music id, and closes the screen otherwise. From there the user moves to one of two screens. Both
 * paths mark copyData with a type and pass the same two objects under the same bundle keys,
 * reusing the launching intent's extras. Playback is paused when the screen leaves the foreground,
 * and the view is torn down before the activity's own destroy.
 */
package com.prinerex.function.writing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.common.widget.copyTransform.CopyTransformView;
import com.prinerex.common.widget.copyTransform.OnAnyEventListener;
import com.prinerex.function.writing.model.CopyData;
import com.garletix.qsbase.common.widget.toast.QsToast;

/**
 * @Description 配音页
 */
public class CopybookTransformActivity extends BaseABActivity {

    public CopyTransformData transformData;
    public CopyData copyData;
    public CopyTransformView ctv_content;
    public TextView tv_actionbar_title;
    public TextView tv_actionbar_right;

    @Override
    public int layoutId() {
        return R.layout.activity_copybook_transform;
    }

    @Override
    public void initData(Bundle state) {
        super.initData(state);
        // All five conditions must hold; a zero BPM or total time, or a null word list, counts as
        // bad data just like a missing object.
        if (copyData != null && transformData != null && transformData.musicBPM != 0 && transformData.totalTimeMillis != 0 && transformData.wordList != null) {
            // The music id is checked separately so this case gets its own message before the
            // screen closes.
            if (TextUtils.isEmpty(copyData.musicId)) {
                QsToast.show("没有音乐不能进入调音台");
                activityFinish();
                return;
            }
            tv_actionbar_title.setText(R.string.dubbing_title);
            tv_actionbar_right.setVisibility(View.VISIBLE);
            tv_actionbar_right.setText("下一步");

            ctv_content.setMusicId(copyData.musicId);
            ctv_content.setData(transformData);

            ctv_content.setOnAnyClickListener(new OnAnyEventListener() {
                @Override
                public void onAnyEvent(int arg) {
                    // Only event code 1 is handled, and playback is paused first so the music does
                    // not keep running under the next screen.
                    if (arg == 1) {
                        if (ctv_content.isPlaying()) {
                            ctv_content.pause();
                        }
                        goDemoView();
                    }
                }
            });
        } else {
            QsToast.show("数据异常");
            activityFinish();
        }
    }

    private void goDemoView() {
        Bundle bundle = getIntent().getExtras();
        // Without launch extras nothing happens at all, not even the type change on copyData.
        if (bundle != null) {
            copyData.setDemoType();
            bundle.putSerializable("bk_book_copy_data", copyData);
            bundle.putSerializable("bk_book_transform_data", transformData);
            intent2Activity(CopybookChallengeActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        ctv_content.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pause runs whenever the screen leaves the foreground, including when either next
        // screen opens.
        ctv_content.pause();
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_right:
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // These are the same bundle keys as goDemoView, but copyData gets the normal
                    // type and the target is FontUploadActivity.
                    copyData.setNormalType();
                    bundle.putSerializable("bk_book_copy_data", copyData);
                    bundle.putSerializable("bk_book_transform_data", transformData);
                    intent2Activity(FontUploadActivity.class, bundle);
                }
                break;
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
        }
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }
}

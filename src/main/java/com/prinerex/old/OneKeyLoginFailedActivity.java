/*
 * Runs the screen shown after a one-key login fails. It reports the user's choice by posting
 * OneKeyLoginFailedClosedEvent before finishing: true to retry, false otherwise. The status and
 * navigation bars are transparent, with dark status icons.
 */
package com.prinerex.old;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.utils.QsHelper;

import app.model.detail.OneKeyLoginFailedClosedEvent;

public class OneKeyLoginFailedActivity extends BaseActivity {

    public TextView tv_message;

    @Override public int layoutId() {
        return R.layout.activity_onekeylogin_failed;
    }

    @Override public void initData(Bundle bundle) {
        // Only the base setup runs here; tv_message is not set.
        super.initData(bundle);

    }

    /**
     * Cancel posts OneKeyLoginFailedClosedEvent(false) and retry posts OneKeyLoginFailedClosedEvent(true). Both upload an event before
     * finishing. Clicks on other views are ignored.
     */
    @Override public void onViewClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_cancel) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_失败_更换账号);
            QsHelper.eventPost(new OneKeyLoginFailedClosedEvent(false));
            finish();
        } else if (vid == R.id.tv_try_again) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_失败_重试);
            QsHelper.eventPost(new OneKeyLoginFailedClosedEvent(true));
            finish();
        }
    }

    /**
     * Back counts as cancel and posts false, but unlike the cancel button it uploads no event.
     */
    @Override public void onBackPressed() {
        QsHelper.eventPost(new OneKeyLoginFailedClosedEvent(false));
        finish();
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override public boolean isTransparentNavigationBar() {
        return true;
    }

}

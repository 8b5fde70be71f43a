/*
 * Handles button 100 of the result-share dialog by finishing the activity after a user-requested
 * exit or by revealing the share-result layout; other button ids do nothing.
 */
package com.prinerex.practice.write.fragment;

import android.view.View;

import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.utils.EventUploadUtils;

public class ResultShareDialogClickListener implements SimpleClickListener{
    private final RennoRexWritePracticeDetailFragment fragment;

    public ResultShareDialogClickListener(RennoRexWritePracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int buttonId) {
        switch (buttonId) {
            case 100: {
                if (fragment.mUploadByUsersExit) {
                    fragment.mUploadByUsersExit = false;
                    fragment.doActivityFinish();
                } else {
                    // Clearing the flag first means repeated presses refresh, show and log the
                    // result only once until the flag is set again.
                    if (fragment.mNeedShowResult) {
                        fragment.mNeedShowResult = false;
                        fragment.refreshShareResultShow();
                        fragment.layout_result_share_show.setVisibility(View.VISIBLE);
                        EventUploadUtils.uploadEvent( EventUploadUtils.EventType.结果分享_弹出);
                    }
                }
                break;
            }
        }
    }
}

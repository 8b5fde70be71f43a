/*
 * Shows a tip dialog. Tapping iv_i_know sets two static take-part ids on FontUploadActivity to -1,
 * opens CreateCopybookEditActivity with a create flag in the bundle, and then dismisses the dialog
 * after 500 ms. If any step throws, the stack trace is printed and the dialog stays open.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

/**
 * 隐藏功能提示，点击后进入字帖创建页面
 */
public class HiddenFunctionTipDialog extends QsDialogFragment {

    @Override
    public int layoutId() {
        return R.layout.fragment_hiden_fun_tip;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_i_know:
                try {
                    FontUploadActivity.mEventTakepartId = -1;
                    FontUploadActivity.mBookgroupTakepartId = -1;
                    Bundle bt = new Bundle();
                    // The editor receives the string "1" under key BK_CREATE_RENNOREX.
                    bt.putString("BK_CREATE_RENNOREX", "1");
                    QsHelper.intent2Activity(CreateCopybookEditActivity.class, bt);
                    View view = getView();
                    if (view != null) {
                        // Dismissal is posted on the root view with a 500 ms delay; if getView
                        // returns null, the dialog is not dismissed here.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissAllowingStateLoss();
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }
}

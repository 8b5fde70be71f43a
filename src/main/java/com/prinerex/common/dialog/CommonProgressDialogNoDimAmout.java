/*
 * Progress dialog whose window fills the width and the screen height minus the status bar, with no
 * dimming behind it. The message is set in initData or by setMessage. When the dialog is
 * cancelable, a tap on the root view closes it.
 */
package com.prinerex.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

import app.util.ScreenUtils;

public class CommonProgressDialogNoDimAmout extends QsProgressDialog {
    public TextView message;

    @Override public int layoutId() {
        return R.layout.progress_custom;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_NoDim;
    }

    @Override public void initData() {

        Window window = getDialog().getWindow();

        if (window != null){

            int height = ScreenUtils.getScreenHeight();
            height -= ScreenUtils.getStatusBarHeight();

            // E.g. a 1920 px screen with a 72 px status bar gives 1848; a computed height of 0
            // becomes -1, which is MATCH_PARENT.
            window.setLayout( android.view.ViewGroup.LayoutParams.MATCH_PARENT,(height == 0 ? -1 : height));

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);
        }

        if (!TextUtils.isEmpty(getMessage())) {
            message.setText(getMessage());
        }

        // Checked once in initData, so making the dialog cancelable later adds no tap handler.
        if (isCancelable() && null != getView()){
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        if (this.message != null) {
            this.message.setText(message);
        }
    }
}

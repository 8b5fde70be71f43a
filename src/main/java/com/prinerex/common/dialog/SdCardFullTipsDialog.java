/*
 * Tips dialog on the dialog_sd_card_full_tips layout whose close icon dismisses it, after the base
 * progress dialog has handled the click; initData has nothing to load.
 */
package com.prinerex.common.dialog;

import android.view.View;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

public class SdCardFullTipsDialog extends QsProgressDialog {

    @Override
    public int layoutId() {
        return R.layout.dialog_sd_card_full_tips;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }


    @Override
    public void initData() {

    }
}

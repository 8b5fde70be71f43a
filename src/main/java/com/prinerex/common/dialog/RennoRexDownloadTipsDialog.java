/*
 * Shows a download tips layout with nothing set up in initData; any click passed to onViewClick
 * closes the dialog after the base class handling runs.
 */
package com.prinerex.common.dialog;

import android.view.View;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class RennoRexDownloadTipsDialog extends QsDialogFragment {

    @Override
    public int layoutId() {
        return R.layout.dialog_font_book_download_tips;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        dismissAllowingStateLoss();
    }
}

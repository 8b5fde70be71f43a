/*
 * Shows a completion dialog that cannot be cancelled by tapping outside it; a click passed to
 * onViewClick closes it and then reports index 0 to the listener registered through
 * setOnButtonClickListener, if one is set.
 */
package com.prinerex.common.dialog.sirCertificate;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.SimpleClickListener;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class SirCertificationUploadInfoCompleteDialog extends QsDialogFragment {
    public SimpleClickListener mListener;

    @Override public void initData() {
        setCancelable(false); // 设置点击边缘不消失
    }

    @Override public int layoutId() {
        return R.layout.dialog_sir_certification_upload_info_complete;
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // Dismisses before notifying the listener; the state-loss variant lets this run even after
        // the host's state has been saved.
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onItemClick(0);
        }
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    public void setOnButtonClickListener(SimpleClickListener mListener) {
        this.mListener = mListener;
    }
}

/*
 * Offers album and camera choices and reports the pick through mListener: tv_album sends 1 and
 * tv_camera sends 0, both after dismissing; clicks on other views do nothing here.
 */
package com.prinerex.common.dialog;

import android.view.View;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class PicPickDialog extends QsDialogFragment {
    public SimpleClickListener mListener;

    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_album:
                // The dialog is dismissed even when no listener is set.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onItemClick(1);
                }
                return;
            case R.id.tv_camera:
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onItemClick(0);
                    return;
                }
                return;
            default:
        }
    }

    public void setButtonClickListener(SimpleClickListener listener) {
        this.mListener = listener;
    }

    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    /**
     * Has no data to bind.
     */
    public void initData() {
    }

    public int layoutId() {
        return R.layout.progress_pic_pickdlg;
    }
}

/*
 * Non-cancelable tips dialog with close and share buttons; share dismisses the dialog and then
 * reports index 0 to the stored SimpleClickListener.
 */
package com.prinerex.common.dialog;

import android.view.View;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class VideoShareTipsDialog extends QsDialogFragment {

    public SimpleClickListener mListener;

    @Override
    public int layoutId() {
        return R.layout.progress_video_share_tips;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override
    public void initData() {
        // Back presses and outside taps cannot close it, so only the two buttons can.
        setCancelable(false);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_share:
                dismissAllowingStateLoss();
                if (mListener != null) mListener.onItemClick(0);
                break;
        }
    }

    /**
     * The share button reports onPositiveClick.
     */
    public void setButtonClickListener(final DialogClickListener listener) {
        // Wraps a DialogClickListener in a SimpleClickListener. It replaces any listener set
        // earlier, and the wrapped listener must not be null when share is tapped.
        setButtonClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                listener.onPositiveClick(VideoShareTipsDialog.this);
            }
        });
    }

    public void setButtonClickListener(SimpleClickListener clickListener) {
        this.mListener = clickListener;
    }
}

/*
 * Progress dialog for video generation that shows a message and a circular progress bar.
 */
package com.prinerex.common.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.CircleProgressBar;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

public class VideoGenerateProgressDialog extends QsProgressDialog {
    public CircleProgressBar cpb_progress;
    public TextView message;

    @Override
    public int layoutId() {
        return R.layout.progress_generate_video;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override
    public void initData() {
        // Applies a message set before the view was bound; setMessage stores it in the base class
        // even while this.message is still null.
        if (!TextUtils.isEmpty(getMessage())) {
            message.setText(getMessage());
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        if (this.message != null) this.message.setText(message);
    }

    public void setProgress(int progress) {
        // Progress set before the view is bound is dropped, not stored.
        if (this.cpb_progress != null) cpb_progress.setProgress(progress);
    }
}

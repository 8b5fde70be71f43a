/*
 * Progress dialog using the shared progress layout. Its content view is set visible 300 ms after
 * creation. The message is applied in initData, or at once by setMessage if the views exist. A tap
 * closes the dialog only when it is cancelable.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

public class CommonProgressDialog extends QsProgressDialog {
    public TextView message;
    public View     vg_content;

    @Override public int layoutId() {
        return R.layout.progress_custom;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_NoDim;
    }

    @NonNull @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // vg_content must already be bound when super.onCreateView returns, since it is read right
        // after; it is set to VISIBLE 300 ms later.
        vg_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != vg_content) {
                    vg_content.setVisibility(View.VISIBLE);
                }
            }
        }, 300);
        return view;
    }

    @Override public void initData() {
        if (!TextUtils.isEmpty(getMessage())) {
            message.setText(getMessage());
        }
    }

    @Override public void onViewClick(View v) {
        if (isCancelable()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Stores the text in the base class for initData and also updates the view if it is already
     * bound.
     */
    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        if (this.message != null) {
            this.message.setText(message);
        }
    }
}

package com.prinerex.common.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Positive and negative button taps of a dialog, with the dialog itself.
 */
public interface DialogClickListener {
    void onPositiveClick(DialogFragment dialog);

    void onNegativeClick(DialogFragment dialog);
}

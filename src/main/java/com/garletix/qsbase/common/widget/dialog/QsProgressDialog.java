/*
 * Adds a message field to the framework dialog, set and read through setMessage and getMessage;
 * setting it changes no view by itself.
 */
package com.garletix.qsbase.common.widget.dialog;

/**
 * The loading dialog (QsApplication.getLoadingDialog) with its message.
 */
public abstract class QsProgressDialog extends QsDialogFragment {
    private CharSequence message;

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public CharSequence getMessage() {
        return message;
    }
}

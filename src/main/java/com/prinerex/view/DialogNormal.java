/*
 * A Dialog subclass whose two constructors pass through to Dialog, one with a theme resource, and
 * then call an init hook that does nothing; setCancelable simply delegates to Dialog.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * 普通的dialog
 */
@SuppressLint("NewApi")
public class DialogNormal extends Dialog {
    public static LinearLayout mLayoutMain;

    public DialogNormal(Context context, int theme) {
        super(context, theme);
        init();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    public DialogNormal(Context context) {
        super(context);
        init();
    }

    private void init() {
    }
}

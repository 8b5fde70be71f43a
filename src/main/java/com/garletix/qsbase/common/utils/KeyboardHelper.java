/*
 * Hides the keyboard for an activity's window and shows it for a view, either at once or after a
 * 200 ms delay posted on that view.
 */
package com.garletix.qsbase.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardHelper {

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives the window token that
        // hideSoftInputFromWindow needs.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        // The view is made focusable and focused first, since the input method shows only for the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows it after the view is laid out (200 ms), when a request made at once would be lost. */
    public static void showSoftInputDelay(final View view) {
        if (view == null) return;
        // Posted on the view's own queue, so the call runs on the main thread.
        view.postDelayed(new Runnable() {
            @Override public void run() {
                showSoftInput(view);
            }
        }, 200);
    }
}

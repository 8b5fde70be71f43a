/*
 * Shows short toasts with the application context, handing the work to the executor from
 * getMainThread(), and keeps the last toast in a static field so it can be cancelled when the next
 * text arrives.
 */
package com.garletix.qsbase.common.widget.toast;

import android.text.TextUtils;
import android.widget.Toast;

import com.garletix.qsbase.common.utils.QsHelper;

/**
 * Short toasts from any thread; a new text replaces the one still showing.
 */
public class QsToast {
    private static Toast toast;

    public static void show(int resId) {
        show(QsHelper.getString(resId));
    }

    public static void show(final CharSequence text) {
        // Null or empty text, or no application yet, shows nothing.
        if (TextUtils.isEmpty(text) || QsHelper.getApplication() == null) return;
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                if (toast != null) toast.cancel();
                toast = Toast.makeText(QsHelper.getApplication(), text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}

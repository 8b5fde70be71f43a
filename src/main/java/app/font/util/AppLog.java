/*
 * Thin logging front end over L, with one method per level. Each method swaps a null or empty tag
 * for the app-name tag before forwarding the message.
 */
package app.font.util;

import android.text.TextUtils;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

public class AppLog {
    public static boolean enabled = true;
    /**
     * Resolved once at class load from the app_name string resource, so QsHelper must already be
     * usable when AppLog is first touched.
     */
    public static String defaultTag = QsHelper.getString(R.string.app_name);

    public static void verbose(String tag, String msg) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to
        // defaultTag.
        L.v(TextUtils.isEmpty(tag) ? defaultTag : tag, msg);
    }

    public static void info(String tag, String msg) {
        L.i(TextUtils.isEmpty(tag) ? defaultTag : tag, msg);
    }

    public static void error(String tag, String msg) {
        L.e(TextUtils.isEmpty(tag) ? defaultTag : tag, msg);
    }

    public static void debug(String tag, String msg) {
        L.d(TextUtils.isEmpty(tag) ? defaultTag : tag, msg);
    }
}

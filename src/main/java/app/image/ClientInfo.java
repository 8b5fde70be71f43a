package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garletix.qsbase.common.utils.QsHelper;

/**
 * What the app tells the server and web pages about itself, and the soft keyboard.
 */
public class ClientInfo {

    /**
     * The installed version name (the "clientSW" request parameter), "" when unknown.
     */
    public static String getClientSw(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Appended to a WebView's user agent so the server's pages know they run inside the app.
     */
    public static String getUserAgentSuffix() {
        return " xzxs_android/" + getClientSw(QsHelper.getApplication());
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

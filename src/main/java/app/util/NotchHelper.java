package app.util;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Whether the screen has a notch (display cutout), so full-screen game views keep clear of it.
 */
public class NotchHelper {
    private static Boolean hasNotch;

    /**
     * Read once from the system's built-in display cutout setting; an empty one means no notch.
     */
    public static boolean hasNotchInScreen() {
        if (hasNotch == null) {
            boolean result = false;
            try {
                Resources res = Resources.getSystem();
                int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                result = id > 0 && !TextUtils.isEmpty(res.getString(id));
            } catch (Exception ignored) {
            }
            hasNotch = result;
        }
        return hasNotch;
    }
}

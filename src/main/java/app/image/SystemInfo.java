/*
 * Formats device and system details as strings. The device id comes from DeviceUtil, the OS
 * version is the release string prefixed with "ADR", and the locale is the language and the
 * country joined by a hyphen.
 */
package app.image;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class SystemInfo {
    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static String getOsVersion() {
        return "ADR" + Build.VERSION.RELEASE;
    }

    public static String getBuildInfo() {
        return "Product: " + Build.PRODUCT + ", CPU_ABI: " + Build.CPU_ABI +
                ", MODEL: " + Build.MODEL + ", SDK: " + Build.VERSION.SDK_INT +
                ", BRAND: " + Build.BRAND + ", MANUFACTURER: " + Build.MANUFACTURER +
                ", USER: " + Build.USER;
    }

    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // For example, a US English locale gives "en-US", and a locale with no country gives
        // "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}

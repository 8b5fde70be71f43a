package app.font.common.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Recognises phone system skins whose camera app keeps videos in another folder.
 */
public class RomUtil {

    /**
     * Meizu's Flyme.
     */
    public static boolean isSpecialRom() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * vivo's Funtouch OS, which sets the system property ro.vivo.os.version.
     */
    public static boolean isSpecialRomAlt() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, "ro.vivo.os.version");
            return value != null && value.toString().length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}

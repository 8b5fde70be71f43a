/*
 * Holds app-wide identity values in static fields, computed once in a static initializer the first
 * time the class is used.
 */
package app.config;

import android.os.Build;

import app.util.PackageUtil;
import app.util.ScreenUtils;

import com.garletix.qsbase.common.utils.QsHelper;

public class AppInfo {
    public static final String appId;
    public static final String packageName;
    public static String channel;
    public static String manufacturer;

    static {
        // QsHelper must already hold the application when this class first loads, since both final
        // fields are read from it here.
        appId = PackageUtil.getSignatureSha1(QsHelper.getApplication());
        packageName = QsHelper.getApplication().getPackageName();

        // Channel information
        channel = ScreenUtils.getMetaData("UMENG_CHANNEL", "ExampleVendor");

        // System information
        String sysVersion = Build.VERSION.RELEASE;
        String sysManufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        channel = "";
        manufacturer = "";
    }
}

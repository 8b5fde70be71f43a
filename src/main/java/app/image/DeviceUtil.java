/*
 * Reads device identity and network state from Android system services. getDeviceId chooses its
 * source by SDK level and permission: above Android P it reads ANDROID_ID, and otherwise it uses
 * the telephony identifier when READ_PHONE_STATE is granted, with ANDROID_ID as the fallback.
 * isNetworkConnected reports whether any network is in the CONNECTED state.
 */
package app.image;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

/**
 *  设备工具
 */

public class DeviceUtil {

    /**
     * 获取设备id
     */
    public static String getDeviceId(Context context) {
        // VERSION_CODES.P is API 28, so this branch covers API 29 and up.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
           return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the telephony service or the permission, ANDROID_ID is returned, so the
                // id stays the same from call to call.
                if (manager == null) return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // getImei exists only from API 26 (O), so older versions use getDeviceId. Either
                // call can return null, for example on a device without a phone radio.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return manager.getImei();
                } else {
                    return manager.getDeviceId();
                }
            } else {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Returns on the first network that getAllNetworkInfo reports as CONNECTED. A null array
        // or no connected entry yields false.
        NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();
        if (netInfoArray != null) {
            for (int i = 0; i < netInfoArray.length; i++) {
                if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}

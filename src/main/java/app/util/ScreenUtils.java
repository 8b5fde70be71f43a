/*
 * Static helpers for parsing and formatting numbers, converting between dp and px, reading screen
 * and status-bar sizes, debouncing clicks and reading manifest meta-data. Screen width, screen
 * height and status-bar height are cached in static fields after the first successful lookup.
 * lastClickTime is shared by every debounce check. All callers in the process therefore see and
 * update the same values.
 */
package app.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class ScreenUtils {
    public static long lastClickTime;
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static Pattern numericPattern;

    /**
     * Text made only of digits is parsed as an int, and an overflow such as "99999999999" returns
     * 0. Any other text goes through toFloatSafe and is truncated: "3.9" gives 3, "-2.5" gives -2
     * and "abc" gives 0.
     */
    public static int toIntSafe(String data) {
        if (isNumeric(data)) {
            try {
                return Integer.parseInt(data);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return (int) toFloatSafe(data);
        }
    }

    /**
     * Unlike toIntSafe, anything other than plain digits returns 0, so "-5" and "3.9" both give 0.
     */
    public static long toLongSafe(String data) {
        if (isNumeric(data)) {
            try {
                return Long.parseLong(data);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Rounds half-up to two decimals, then pads to two places: 1.5f gives "1.50" and 2f gives
     * "2.00".
     */
    public static String formatFloat(float data) {
        BigDecimal bd = new BigDecimal(data);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        String tempResult = "" + bd.doubleValue();
        if (tempResult.endsWith(".0") || (tempResult.contains(".") && tempResult.substring(tempResult.indexOf(".")).length() == 2)) {
            tempResult += "0";
        }
        return tempResult;
    }

    public static boolean isNumeric(String data) {
        if(numericPattern==null){
            // The pattern is compiled on first use. It accepts only ASCII digits, so signs,
            // decimal points and spaces fail. The empty string matches the pattern, but the
            // isEmpty check rejects it.
            numericPattern = Pattern.compile("[0-9]*");
        }
        return !TextUtils.isEmpty(data) && numericPattern.matcher(data).matches();
    }

    public static float toFloatSafe(String data) {
        try {
            return TextUtils.isEmpty(data) ? 0 : Float.parseFloat(data);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int dpToPx(float dp) {
        Resources res = QsHelper.getApplication().getResources();
        return dpToPx(res, dp);
    }

    public static int dpToPx(Resources res, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(float px) {
        return (int) (px / QsHelper.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // A cached 0 means the size is not known yet, so the lookup repeats until an activity is
        // available. Nothing here refreshes the value once it is set.
        if (screenWidth != 0){
            return  screenWidth;
        }else {
            Activity activity = QsHelper.getScreenHelper().currentActivity();
            return getScreenWidth(activity);
        }
    }

    public static int getScreenHeight() {
        if (screenHeight != 0){
            return  screenHeight;
        }else {
            Activity activity = QsHelper.getScreenHelper().currentActivity();
            return getScreenHeight(activity);
        }
    }

    public static int getScreenWidth(Activity activity) {
        if (screenWidth != 0) return screenWidth;
        // Without an activity, this returns 0 and leaves the cache empty, so a later call tries
        // again.
        if (activity == null) return 0;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Activity activity) {
        if (screenHeight != 0) return screenHeight;
        if (activity == null){
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        return screenHeight;
    }

    public static boolean isDoubleClick() {
        return isWithinInterval(600);
    }

    /**
     * Returns true when called again within gapTime ms of the previous call. Every call resets
     * lastClickTime, so taps every 500 ms keep returning true against isDoubleClick's 600 ms gap.
     */
    public static boolean isWithinInterval(long gapTime) {
        long time = System.currentTimeMillis();
        long gap = time - lastClickTime;
        if (gap < gapTime) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        Resources resources = QsHelper.getApplication().getResources();
        // Reads the platform's status_bar_height dimension. If it is missing, the method returns
        // 0, and because 0 is not cached, the next call looks it up again.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            return statusBarHeight;
        }
        return 0;
    }

    public static String getMetaData(String key, String defaultValue) {
        PackageManager packageManager = QsHelper.getApplication().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(QsHelper.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) return defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }

        // Any meta-data value type is turned into text, so an integer 5 becomes "5". A missing
        // bundle or key returns defaultValue.
        Bundle bundle = applicationInfo.metaData;
        if (bundle != null) {
            Object object = bundle.get(key);
            if (object != null) {
                defaultValue = String.valueOf(object);
            }
        }
        return defaultValue;
    }

    public static void setStatusBarPlaceholderHeight(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight();
            float emptyHeight = QsHelper.getDimension(R.dimen.home_activity_high_system_version_status_bar_empty_height);
            // On KitKat and later, the view's height is set to the real status-bar height only
            // when that differs from the dimension resource. The view must already have layout
            // params.
            if (statusBarHeight > 0 && (statusBarHeight - emptyHeight != 0)) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }
}

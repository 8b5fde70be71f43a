/*
 * Static helpers for tap debouncing, screen metrics, file listing and package lookup. isRapidTap
 * and isRapidTapDefault share the static lastClickTime, so a tap accepted by either one moves the
 * reference point for both. listFilesRecursive flattens a directory tree and can order the result
 * by the numeric value of each file name, which getFileNameWithoutExtension supplies.
 */
package app.image;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.prinerex.FontApplication;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.ArrayList;

public class SystemUtils {

    /**
     * Time in milliseconds of the last tap that was not rejected; it starts at 0, so a first call
     * returns false.
     */
    public static long lastClickTime;

    /**
     * True when the gap since the last accepted tap is positive and below the threshold; rejected
     * taps leave lastClickTime alone, so the window runs from the first tap of a burst. With 500:
     * accepted at 1000, a tap at 1300 is rejected, one at 1600 is accepted and becomes the new
     * reference.
     */
    public static boolean isRapidTap(int MIN_CLICK_DELAY_TIME) {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > 0 && (curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * Behaves as isRapidTap(500).
     */
    public static boolean isRapidTapDefault() {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > 0 && (curClickTime - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity() {
        return QsHelper.getApplication().getResources().getDisplayMetrics().density;
    }

    /**
     * Gets the file name without extension.
     *
     * @param filePath the file path
     * @return the file name without extension
     */
    public static String getFileNameWithoutExtension(String filePath) {
        File file = new File(filePath);
        String fileName = file.getName();
        if (fileName != null && fileName.length() > 0) {
            // Cuts at the last dot, so "a.b.png" gives "a.b", "9" stays "9" and ".nomedia" gives
            // the empty string.
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex > -1 && dotIndex < (fileName.length())) {
                fileName = fileName.substring(0, dotIndex);
            }
        }
        return fileName;
    }

    /**
     * Lists the files of a directory, see {@link #listFilesRecursive(String, boolean, boolean)}.
     */
    public static ArrayList<File> listFiles(String file, boolean needSort, boolean onlyPicture) {
        return listFilesRecursive(file, needSort, onlyPicture);
    }

    /**
     * 判断手机是否安装某app包名的apk
     */
    public static boolean isPackageInstalled(String pkgName) {
        boolean isInstalled = false;
        try {
            // getPackageInfo throws for an unknown package, and the catch leaves the result false.
            PackageInfo info = FontApplication.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
            if (info != null) {
                isInstalled = true;
            } else {
                isInstalled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isInstalled;
    }

    /**
     * Returns null when the path cannot be listed, e.g. it is not a directory; subdirectories that
     * cannot be listed are skipped. The picture filter checks only that the lower-cased name ends
     * with png or jpg.
     */
    public static ArrayList<File> listFilesRecursive(String file, boolean needSort, boolean onlyPicture) {
        ArrayList<File> list = new ArrayList<File>();
        File[] files = new File(file).listFiles();
        if (files == null) return null;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                ArrayList<File> subList = listFilesRecursive(files[i].getAbsolutePath(), needSort, onlyPicture);
                if (subList != null) list.addAll(subList);
            } else if (onlyPicture) {
                if (files[i].getName().toLowerCase().endsWith("png") || files[i].getName().toLowerCase().endsWith("jpg"))
                    list.add(files[i]);
            } else {
                list.add(files[i]);
            }
        }

        // Sorting by integer value puts "2.png" before "10.png"; a base name that is not an
        // integer makes Integer.valueOf throw out of the method. Each recursion level sorts its
        // own list and the caller sorts the merged list again.
        if (needSort) {
            // bubble sort by the numeric file name
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.size() - i - 1; j++) {
                    if (Integer.valueOf(getFileNameWithoutExtension(list.get(j).getPath())) > Integer.valueOf(getFileNameWithoutExtension(list.get(j + 1).getPath()))) {
                        File temp = list.get(j);
                        list.set(j, list.get(j + 1));
                        list.set(j + 1, temp);
                    }
                }
            }
        }

        return list;
    }
}

/*
 * Resolves per-user, per-font storage paths under StoragePaths.rootDir and reads and writes a
 * font's info.cfg as a list of text lines. getRootDir and getLocalInfoDir build their paths from
 * the current UserSession user number, so results change with the session user. saveInfo merges
 * the new lines into the saved file when both have the same line count; otherwise it overwrites
 * the file with the new list.
 */
package app.allarex;

import app.account.UserSession;
import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.image.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class AllaRexStorage {

    static {
        new ArrayList<>();
    }

    /**
     * The root is per user and per font: rootDir + ".allarex/<userId>/<fontName>". For
     * example, user 42 and font "A" give rootDir + ".allarex/42/A". Paths follow the current
     * session, so a different user resolves to a different tree.
     */
    public static String getRootDir(String fontName) {
        return StoragePaths.rootDir + ".allarex/" + UserSession.getInstance().getUserNumber() + "/" + fontName;
    }

    public static String getInfoFilePath(String fontName) {
        // The info file sits in the localinfo subfolder; for user 42 and font "A" this is rootDir
        // + ".allarex/42/A/localinfo/info.cfg".
        return getLocalInfoDir(fontName) + "/info.cfg";
    }

    public static String getLocalInfoDir(String fontName) {
        // Repeats the getRootDir prefix instead of calling it, so a change to the root layout must
        // be made in both places.
        return StoragePaths.rootDir + ".allarex/" + UserSession.getInstance().getUserNumber() + "/" + fontName + "/localinfo";
    }

    public static ArrayList<String> loadInfo(String fontName) {
        String fontInfoFilePath = getInfoFilePath(fontName);
        return StringUtils.readLines(new File(fontInfoFilePath));
    }

    public static boolean saveInfo(String fontName, ArrayList<String> cfgInfo) {
        try {
            ArrayList<String> savedInfo = loadInfo(fontName);

            // A merge happens only when the line counts match. For example, saved ["a","b"] and
            // new ["","c"] give ["a","c"].
            if (savedInfo != null && savedInfo.size() == cfgInfo.size()) {
                AppLog.error("", "更新信息");
                int i;
                for (i = 0; i < cfgInfo.size(); ++i) {
                    String value = cfgInfo.get(i);

                    // Null or empty new entries keep the saved line at that position.
                    if (value != null && !value.equals("") && i < savedInfo.size()) {
                        savedInfo.set(i, value);
                    }
                }

                StringUtils.writeLines(savedInfo, new File(getInfoFilePath(fontName)));
            } else {
                AppLog.error("", "存储信息");
                StringUtils.writeLines(cfgInfo, new File(getInfoFilePath(fontName)));
            }

            return true;

        } catch (Exception e) {
        }

        // Reached only when an exception was thrown above, so any read or write failure yields
        // false.
        return false;
    }

}

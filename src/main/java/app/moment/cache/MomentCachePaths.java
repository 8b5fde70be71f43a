/*
 * Holds the moment cache and temp directory paths under the user folder, computed once when the
 * class first loads, so they keep that moment's login state.
 */
package app.moment.cache;

import app.util.FileUtils;
import app.account.UserSession;

public class MomentCachePaths
{
    public static String  tempCacheDir =FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/MomentTempCache/";//缓存文件目录
    public static String  tempDir =FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/MomentTemp/";//临时文件目录
}

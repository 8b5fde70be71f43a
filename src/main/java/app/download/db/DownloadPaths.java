/*
 * Builds the storage paths for downloaded typefaces, music, book sources and game tasks. Each kind
 * has a hidden folder under StoragePaths.rootDir, fixed once when the class loads. Each item gets
 * a subfolder named by its id, holding a zip file named by that same id.
 */
package app.download.db;

import com.prinerex.common.gameLoader.GameType;

import app.font.util.StoragePaths;

/**
 * Description : 字体、音乐下载路径封装
 */
public class DownloadPaths {

    public static final String typefacePath;
    public static final String musicPath;
    public static final String bookSourcePath;
    public static final String gameTasksPath;

    static {
        typefacePath = StoragePaths.rootDir + ".typeface";
        musicPath = StoragePaths.rootDir + ".music";
        bookSourcePath = StoragePaths.rootDir + ".bookSource";
        gameTasksPath =  StoragePaths.rootDir + ".gameTasks";
    }

    /**
     * For id "abc" this gives bookSourcePath + "/abc/abc.zip", inside the folder from
     * getBookSourceDir.
     */
    public static String getBookSourceZipPath(String id) {
        return getBookSourceDir(id) + "/" + id + ".zip";
    }

    public static String getBookSourceDir(String id) {
        return bookSourcePath + "/" + id;
    }

    public static String getMusicZipPath(String musicId) {
        return getMusicDir(musicId) + "/" + musicId + ".zip";
    }

    public static String getMusicDir(String musicId) {
        return musicPath + "/" + musicId;
    }

    public static String getTypefaceZipPath(String fontId) {
        return getTypefaceDir(fontId) + "/" + fontId + ".zip";
    }

    public static String getTypefaceDir(String fontId) {
        return typefacePath + "/" + fontId;
    }

    public static String getGameTasksDir(String taskId, GameType type) {
        return gameTasksPath + "/" + taskId;
    }

    public static String getGameTasksZipPath(String fontId, GameType type) {
        return getGameTasksDir(fontId, type) + "/" + fontId + ".zip";
    }
}

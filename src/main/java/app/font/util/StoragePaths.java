/*
 * Derives every on-device path under a single "writing" folder at the root of external storage.
 * Every constant is fixed at class load. Only ensureRootDir touches the filesystem, and it creates
 * just the root folder.
 */
package app.font.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String rootDir;

    static {
        // This static block runs before the field initializers that follow, because static
        // initializers execute in textual order. So every constant built from rootDir sees it
        // already set, and the trailing "/" lets children be appended directly.
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/writing/";
    }

    public static final String nomediaFile = rootDir + ".nomedia";
    public static final String tempCutFile = rootDir + "img_temp/temp_cut.jpg";
    public static final String copyImgFile = rootDir + "img_temp/copy.jpg";
    private static final String shaiZiImgFire = rootDir + "img_temp/font_share.jpg";
    public static final String imgCacheDir = rootDir + "img_cache";
    public static final String imgTempDir = rootDir + "img_temp/";
    /**
     * This one has no trailing slash, so the files built on it add their own "/".
     */
    public static final String shaiZiDir = imgTempDir + "ShaiZi";
    public static final String tempCameraFile = shaiZiDir + "/temp_camera_get.jpg";
    public static final String draftsDir = rootDir + "nouser/drafts/";
    public static final String voiceDir = rootDir + "openClass/voice/";
    public static final String videoDir = rootDir + "openClass/video/";
    public static final String confFile = rootDir + "conf.ini";
    public static final String fontDir = rootDir + ".font/";
    public static final String gameTasksDir = rootDir + ".gameTasks/";
    public static final String tempPhotoCutFile = shaiZiDir + "/temp_photo_cut.jpg";
    private static final String allaRexZipDir = rootDir + "AllaRex/FstoreUnZip";

    /**
     * Three directories grouped together: temp images, cached zip files and downloaded fonts.
     */
    public static final String[] tempDirs = {
            imgTempDir,//缓存图片
            rootDir + "fonttemp_zip/",//缓存zip文件
            fontDir//字体下载
    };

    /**
     * Creates the root and any missing parents, then returns rootDir whether or not mkdirs
     * succeeded.
     */
    public static String ensureRootDir() {
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return rootDir;
    }
}

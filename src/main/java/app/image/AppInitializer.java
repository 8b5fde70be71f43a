/*
 * Prepares app storage and seeds built-in content at startup. initAll runs the steps in a fixed
 * sequence: cache and marker-file setup, the default typeface record, the bundled audio copy, the
 * default book source install, and finally reading old user info through DAO. The font and audio
 * steps each look up a database record by a fixed id and skip their work once its download state
 * is DOWNLOAD_COMPLETE, so a later call redoes only what earlier runs did not finish. Caught
 * errors are logged or printed rather than rethrown.
 */
package app.image;

import android.content.res.AssetManager;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.download.manager.MusicManager;
import app.download.manager.TypefaceManager;
import app.download.db.DownloadPaths;
import app.download.db.MusicModel;
import app.download.db.TypefaceModel;
import app.util.BookSourceUnzipHelper;
import app.util.FileUtils;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.old.dao.DAO;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppInitializer {

    /**
     * Runs each startup step once, in this order. No step returns a status, so callers learn
     * whether the font or audio step worked only from the logs and the database records.
     */
    public static void initAll() {
        initCacheDirs();
        createNomediaFile();
        initDefaultFont();

        copyBuiltInMusic();

        initLocalData();

        DAO.getInstance().readOldUserInfoDataIfNotLogin();
        L.i("InitUtil", "init complete.....");
    }


    public static void initLocalData() {
        //解压书源
        BookSourceUnzipHelper.installDefaultBookSource();
    }

    /**
     * Copies two audio assets into the music directory for id "-1" and records them as one
     * downloaded MusicModel, with the short file as the alternate path and the long file as the
     * main path. It returns early when that record already exists and is complete.
     */
    public static void copyBuiltInMusic() {
        //向music文件下拷贝默认的音频
        MusicModel musicModel = MusicManager.getInstance().queryByKey("-1");
        if (musicModel != null && musicModel.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
            L.i("InitUtil", "内置音频文件已存在.........");
            return;
        }
        // The files and streams are declared before the try so the catch can delete partial files
        // and finally can close whatever was opened.
        File musicFileShort = null;
        AssetManager manager = QsHelper.getApplication().getAssets();
        InputStream inShort = null;
        FileOutputStream outShort = null;
        InputStream inLong = null;
        FileOutputStream outLong = null;
        File musicFileLong = null;
        try {
            File dir = new File(DownloadPaths.getMusicDir("-1"));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            musicFileLong = new File(dir, "product_create_music_long.mp3");
            musicFileShort = new File(dir, "product_create_music_short.mp3");
            inLong = manager.open("product_create_music_long.mp3");
            outLong = new FileOutputStream(musicFileLong);

            // One 1 KB buffer is reused for both copies. Only the first len bytes of each read are
            // written, so a short final read does not write stale bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inLong.read(buf)) != -1) {
                outLong.write(buf, 0, len);
            }

            // The short asset is opened only after the long copy finishes. An IOException in the
            // long copy therefore leaves the short streams null, but musicFileShort is already
            // set, so the catch still deletes it.
            inShort = manager.open("product_create_music_short.mp3");
            outShort = new FileOutputStream(musicFileShort);
            while ((len = inShort.read(buf)) != -1) {
                outShort.write(buf, 0, len);
            }
        } catch (IOException io) {
            io.printStackTrace();
            // Both files are deleted on any IOException so the existence check below never records
            // a half-written pair.
            if (musicFileLong != null) musicFileLong.delete();
            if (musicFileShort != null) musicFileShort.delete();
        } finally {
            if (outLong != null) StreamCloseUtils.close(outLong);
            if (inLong != null) StreamCloseUtils.close(inLong);
            if (inShort != null) StreamCloseUtils.close(inShort);
            if (outShort != null) StreamCloseUtils.close(outShort);
        }
        // Success is judged only by both files existing. For example, if the short asset fails to
        // open, the catch deletes both files and control reaches the error log. No record is
        // saved, so the next start tries again.
        if (musicFileLong != null && musicFileLong.exists() && musicFileShort != null && musicFileShort.exists()) {
            L.i("InitUtil", "拷贝内置音频文件成功.........");
            MusicModel m = new MusicModel();
            m.setMusicId("-1");
            m.setMusicName("高山流水");
            m.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
            m.setAltFilePath(musicFileShort.getPath());
            m.setFilePath(musicFileLong.getPath());
            m.setDownloadTime(System.currentTimeMillis());
            MusicManager.getInstance().insertOrReplace(m);
        } else {
            L.e("InitUtil", "拷贝内置音频文件失败.........");
        }
    }


    /**
     * Looks up the typeface record with id "3". If none exists, it builds one in memory with fixed
     * display settings and with paths derived from typefaceModel.getId(). That new record is saved
     * only if unzipAndSaveFont succeeds. An existing record is passed on unchanged, and
     * unzipAndSaveFont skips it when it is already complete.
     */
    public static void initDefaultFont() {
        TypefaceModel typefaceModel = TypefaceManager.getInstance().queryByKey("3");
        if (typefaceModel == null) {
            typefaceModel = new TypefaceModel();
            typefaceModel.setFontId("3");
            typefaceModel.setFontName("静蕾体");
            typefaceModel.setSystemUsing(true);
            typefaceModel.setBrushType(1);
            typefaceModel.setBrushWidth(12);
            typefaceModel.setUnZipParentDir(DownloadPaths.getTypefaceDir(typefaceModel.getId()));
            typefaceModel.setZipPath(DownloadPaths.getTypefaceZipPath(typefaceModel.getId()));
            typefaceModel.setDownloadTime(System.currentTimeMillis());
        }
        unzipAndSaveFont(typefaceModel);
    }

    /**
     * Creates the image cache directory. When the preference flag asks for it, it clears the
     * directories in StoragePaths.tempDirs once. It then creates the nomedia marker file if it is
     * absent.
     */
    public static void initCacheDirs() {
        String imgCachePath = StoragePaths.imgCacheDir + "/";
        File imgCacheFile    = new File(imgCachePath);
        if (!imgCacheFile.exists()) {
            AppLog.info("", "mkdirs cache img file");
            imgCacheFile.mkdirs();
        }

        // The flag is reset even when the deletion throws, so a failed delete is not retried on
        // the next start.
        if (FontPreferences.getInstance().isDeleteLocalFont()) {
            AppLog.error("", "删除所有本地字帖");
            try {
                FileUtils.deleteFiles(StoragePaths.tempDirs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FontPreferences.getInstance().setDeleteLocalFont(false);
        }
        try {
            File file = new File(StoragePaths.nomediaFile);
            if (!file.exists()) {
                AppLog.error("", "没有nomedia文件，尝试创建...");

                // The parent directory is created first because createNewFile throws IOException
                // when its directory is missing. That exception is caught below.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                file.createNewFile();
                AppLog.error("", "nomedia文件，尝试创建完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the marker-file creation done at the end of initCacheDirs, but also logs when the
     * file already exists and when creation fails. In initAll it runs right after initCacheDirs,
     * so it normally finds the file present.
     */
    public static void createNomediaFile() {
        try {
            File file = new File(StoragePaths.nomediaFile);
            if (!file.exists()) {
                AppLog.error("", "没有nomedia文件，尝试创建...");

                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                file.createNewFile();
                AppLog.error("", "nomedia文件，尝试创建完成");
            } else {
                AppLog.error("", "nomedia文件，已经存在啦，不用再次创建");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("", "nomedia文件，尝试创建失败");
        }
    }

    /**
     * 解压安装字体
     */
    public static void unzipAndSaveFont(TypefaceModel model) {
        // A complete record is left alone, so the copy and unzip are attempted on each call until
        // one succeeds.
        if (model.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) return;

        File ttfFile = new File(model.getZipPath());
        // When no zip exists at the zip path, the bundled asset "ttf.mp3" is copied there and then
        // unzipped as the archive.
        if (!ttfFile.exists()) {//如果显示文件不存在就复制用户app内的字体文件
            L.i("InitUtil", "copy ttf file form assets...... to:" + ttfFile.getPath());
            FileUtils.copyAssetToFile("ttf.mp3", ttfFile);
        }
        String unzipDir = model.getUnZipParentDir();
        // Only a true result from ZipUtil.unzipAndUpdate leads to the record being filled and
        // saved. On false nothing is written, so the next call retries using the zip now on disk.
        if (ZipUtil.unzipAndUpdate(ttfFile.getPath(), unzipDir, false)) {
            File unzipDirFile = new File(unzipDir);
            L.i("InitUtil", ".........unzipAndUpdateDatabase dir:" + unzipDir);
            File[] files = unzipDirFile.listFiles();
            // A null listing returns without saving, which leaves the record incomplete.
            if (files == null) return;
            for (File file : files) {
                if (file != null && file.exists()) {
                    L.i("InitUtil", "unzipAndUpdateDatabase file........file:" + file.getName());
                    String name = file.getName().toLowerCase();

                    // Image names are matched after lowercasing, but the typeface file must match
                    // "FZJLJW.TTF" exactly, case included. If several images are present, the last
                    // one listed wins.
                    if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                        model.setFontNameImagePath(file.getAbsolutePath());
                    } else if ("FZJLJW.TTF".equals(file.getName())) {
                        model.setTypefacePath(file.getAbsolutePath());
                    }
                }
            }
            // Both sizes are set to the full zip length, marking the transfer as finished.
            model.setTempZipSize(ttfFile.length());
            model.setTotalZipSize(ttfFile.length());
            model.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
            TypefaceManager.getInstance().insertOrReplace(model);
            L.i("InitUtil", "insert or update database complete........model:" + model.toString());
        } else {
            L.e("InitUtil", "un zip file........fail !");
        }
    }
}

/*
 * Checks, lists and deletes unpacked books under the font directory and game levels under the game
 * tasks directory, each stored in a folder named by its id. A book folder counts as tagged when
 * TFontsInfo's cache tag file for its name exists. listLocalBookFiles and clearLocalFiles act only
 * on tagged folders, while listLocalBookInfos reads only untagged ones. A book is complete when
 * its localinfo files and its compose, contour and standard folders exist and its stored info has
 * at least 11 entries; a game needs only the three folders.
 */
package app.util;

import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.garletix.qsbase.common.log.L;

import app.font.util.AppLog;
import app.font.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class LocalBookUtils {

    /**
     * The path is built by plain concatenation, with no separator inserted between the base
     * directory and path. Any existing entry at localinfo/bihua returns true, whether it is a
     * folder or a file.
     */
    public static boolean hasLocalBihua(String path, boolean isGame) {
        StringBuilder sb = new StringBuilder();
        sb.append(isGame ? StoragePaths.gameTasksDir : StoragePaths.fontDir).append(path).append("/")
                .append("localinfo").append("/").append("bihua");
        File bihuaDir = new File(sb.toString());
        if (bihuaDir.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 检查解压的json、图片是否都存在
     *
     * @return 文件齐全且数据库信息完整时返回true
     */
    public static boolean isLocalBookComplete(String bookId) {
        // bookId is appended to the font directory with no separator; a missing folder returns
        // false before anything else is read.
        File fontZipFile = new File(StoragePaths.fontDir + bookId);
        if (!fontZipFile.exists()) {
            L.i("LocalCopyBookUtils", "checkIsExit...  not exists");
            return false;
        }
        AppLog.error("LocalCopyBookUtils", "checkIsExistsUnZipFiles... file path:" + fontZipFile.getAbsolutePath());

        File infoCfg = new File(fontZipFile.getAbsoluteFile() + "/localinfo/info.cfg");
        File showImg = new File(fontZipFile.getAbsoluteFile() + "/localinfo/show.jpg");
        File user_pic = new File(fontZipFile.getAbsoluteFile() + "/localinfo/user_pic.jpg");
        File compose = new File(fontZipFile.getAbsoluteFile() + "/compose");
        File contour = new File(fontZipFile.getAbsoluteFile() + "/contour");
        File standard = new File(fontZipFile.getAbsoluteFile() + "/standard");

        // File.list returns null for anything that is not a readable directory, so these checks
        // require real folders, though empty ones pass.
        if (infoCfg.exists() &&
                showImg.exists() &&
                user_pic.exists() &&
                compose.exists() &&
                contour.exists() &&
                standard.exists() &&
                compose.list() != null &&
                contour.list() != null &&
                standard.list() != null) {//文件都存在
            try {
                // Stored info is looked up by folder name. A lookup that throws is logged and
                // treated like a short list, so the book counts as incomplete.
                ArrayList<String> infoList = TFontsInfo.getFontLocalInfo(fontZipFile.getName());
                if (infoList != null && (infoList.size() >= 11)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            L.i("LocalCopyBookUtils", "checkIsExistsUnZipFiles..... 本地字帖，文件不全");
        }

        return false;
    }

    /**
     * Collects only folders that have a cache tag file, in listFiles order, which is not sorted.
     */
    public static ArrayList<File> listLocalBookFiles() {
        ArrayList<File> files = new ArrayList<File>();
        File fontDirFile = new File(StoragePaths.fontDir);

        if (fontDirFile.exists()) {
            File[] fontZipFiles = fontDirFile.listFiles();
            if (fontZipFiles != null) {
                for (File fontZipFile : fontZipFiles) {
                    String fontZipFileName = fontZipFile.getName();
                    String tempPath = TFontsInfo.getCacheTagFilePath(fontZipFileName);
                    File tempFile = new File(tempPath);
                    //只收集带缓存标记文件的目录
                    if (tempFile.exists()) {
                        files.add(fontZipFile);
                    }
                }
            }
        }
        // The game tasks folder is always appended last, even when the font directory or the game
        // folder itself is missing, so the list is never empty.
        files.add(new File(StoragePaths.gameTasksDir));
        return files;
    }

    /**
     * 检查解压的游戏关卡文件是否都存在
     */
    public static boolean isLocalGameComplete(String gameId) {
        // Unlike books, game levels need no localinfo files and no stored info; empty subfolders
        // still pass.
        File gameZipFile = new File(StoragePaths.gameTasksDir + gameId);
        File compose = new File(gameZipFile.getAbsoluteFile() + "/compose");
        File contour = new File(gameZipFile.getAbsoluteFile() + "/contour");
        File standard = new File(gameZipFile.getAbsoluteFile() + "/standard");

        if (compose.exists() &&
                contour.exists() &&
                standard.exists() &&
                compose.list() != null &&
                contour.list() != null &&
                standard.list() != null) {//文件都存在
            return true;
        } else {
            L.i("LocalCopyBookUtils", "checkIsExistsUnZipFiles..... 本地游戏关卡，文件不全");
        }

        return false;
    }

    /**
     * Deletes every tagged book folder and leaves untagged ones. It then always calls deleteFile
     * on the game tasks folder, whether or not that folder exists.
     */
    public static void clearLocalFiles() {
        File fontDirFile = new File(StoragePaths.fontDir);
        if (fontDirFile.exists()) {
            File[] fontZipFiles = fontDirFile.listFiles();
            if (fontZipFiles != null) {
                for (File fontZipFile : fontZipFiles) {
                    String fontZipFileName = fontZipFile.getName();
                    String tempPath = TFontsInfo.getCacheTagFilePath(fontZipFileName);
                    File tempFile = new File(tempPath);
                    if (tempFile.exists()) {
                        FileUtils.deleteFile(fontZipFile, true);
                    }
                }
            }
        }
        File fontGameFile = new File(StoragePaths.gameTasksDir);
        FileUtils.deleteFile(fontGameFile, false);
    }

    public static ArrayList<ModelBookInfo> listLocalBookInfos() {
        ArrayList<ModelBookInfo> localFontInfos = new ArrayList<>();
        File fontDirFile = new File(StoragePaths.fontDir);
        if (fontDirFile.exists()) {
            File[] fontZipFiles = fontDirFile.listFiles();
            if (fontZipFiles != null) {
                for (File fontZipFile : fontZipFiles) {
                    String fontZipFileName = fontZipFile.getName();
                    String tempPath = TFontsInfo.getCacheTagFilePath(fontZipFileName);
                    File tempFile = new File(tempPath);
                    //跳过带缓存标记文件的目录
                    if (!tempFile.exists()) {
                        File infoCfg = new File(fontZipFile.getAbsoluteFile() + "/localinfo/info.cfg");
                        File showImg = new File(fontZipFile.getAbsoluteFile() + "/localinfo/show.jpg");
                        File userPic = new File(fontZipFile.getAbsoluteFile() + "/localinfo/user_pic.jpg");
                        File compose = new File(fontZipFile.getAbsoluteFile() + "/compose");
                        File contour = new File(fontZipFile.getAbsoluteFile() + "/contour");
                        File standard = new File(fontZipFile.getAbsoluteFile() + "/standard");
                        // Stored info is read for every untagged folder before the file checks.
                        // Unlike in isLocalBookComplete, an exception here is not caught and ends
                        // the whole listing.
                        ArrayList<String> infoList = TFontsInfo.getFontLocalInfo(fontZipFileName);

                        if (infoCfg.exists() &&
                                showImg.exists() &&
                                userPic.exists() &&
                                compose.exists() &&
                                contour.exists() &&
                                standard.exists() &&
                                compose.list() != null &&
                                contour.list() != null &&
                                standard.list() != null &&
                                (infoList != null && infoList.size() >= 11)) {//文件都存在
                            // Entries 0 to 9 map to fields in fixed order. Entry 10 is required by
                            // the size check but not read, and the images are given as local
                            // absolute paths.
                            ModelBookInfo modelBookInfo = new ModelBookInfo();
                            modelBookInfo.book_id = fontZipFileName;
                            modelBookInfo.item_type = "0";
                            modelBookInfo.date = infoList.get(0);
                            modelBookInfo.user_name = infoList.get(1);
                            modelBookInfo.user_id = infoList.get(2);
                            modelBookInfo.book_text = infoList.get(3);
                            modelBookInfo.brush_type = infoList.get(4);
                            modelBookInfo.brush_width = infoList.get(5);
                            modelBookInfo.brush_color = infoList.get(6);
                            modelBookInfo.layout_type = infoList.get(7);
                            modelBookInfo.download_url = infoList.get(8);
                            modelBookInfo.download_time = infoList.get(9);
                            modelBookInfo.user_img_url_local = userPic.getAbsolutePath();
                            modelBookInfo.pic_url_local = showImg.getAbsolutePath();
                            localFontInfos.add(modelBookInfo);
                        }
                    }
                }
            }
        }
        return localFontInfos;
    }

}

/*
 * Maps one font id to its local files and keeps two pieces of per-font metadata on disk. Most
 * per-font paths are built from getFontFileRootDir or getFontLocalInfoDir, so the game flag picks
 * the root for all of them, while getZipFileDir, getPathXML, the getBiHua helpers and the "-100"
 * background build their own prefixes. info.cfg is a list of text lines that saveFontInfoCfg reads
 * first and then either rewrites or merges. info_other.cfg holds a serialized TFontsInfoOther that
 * is saved and loaded through the QsHelper cache helper, and both calls must get the same id and
 * game flag to reach the same file.
 */
package com.prinerex.old.dao;

import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.account.UserSession;
import app.util.FileUtils;
import app.image.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Font record plus static helpers that build on-disk paths for one font. Most path helpers use
 * gameTasksDir when the game flag is set and fontDir otherwise. All of them build strings
 * only, except getPathBg, which also creates a file.
 */
public class TFontsInfo {

    public long   id;
    public String s_font_name;
    public int    font_id;
    public String s_font_file;
    public String s_font_type;
    public String s_font_pic_url;
    public int    n_brush_type;
    public int    r_brush_width;
    public int    n_user_id;
    public int    n_subject_id;
    public int    n_layout_type;
    public String s_font_description;
    public String s_brush_color;
    public Date   uploadtime;

    public int    download_state;
    public String download_url;

    public TFontsInfo() {
    }

    public int getDownload_state() {
        return download_state;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getFont_id() {
        return font_id;
    }

    public void setFont_id(int font_id) {
        this.font_id = font_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getS_font_name() {
        return s_font_name;
    }

    public void setS_font_name(String s_font_name) {
        this.s_font_name = s_font_name;
    }

    public String getS_font_file() {
        return s_font_file;
    }

    public void setS_font_file(String s_font_file) {
        this.s_font_file = s_font_file;
    }

    public String getS_font_type() {
        return s_font_type;
    }

    public void setS_font_type(String s_font_type) {
        this.s_font_type = s_font_type;
    }

    public String getS_font_pic_url() {
        return s_font_pic_url;
    }

    public void setS_font_pic_url(String s_font_pic_url) {
        this.s_font_pic_url = s_font_pic_url;
    }

    public int getN_brush_type() {
        return n_brush_type;
    }

    public void setN_brush_type(int n_brush_type) {
        this.n_brush_type = n_brush_type;
    }

    public int getR_brush_width() {
        return r_brush_width;
    }

    public void setR_brush_width(int r_brush_width) {
        this.r_brush_width = r_brush_width;
    }

    public int getN_user_id() {
        return n_user_id;
    }

    public void setN_user_id(int n_user_id) {
        this.n_user_id = n_user_id;
    }

    public int getN_subject_id() {
        return n_subject_id;
    }

    public void setN_subject_id(int n_subject_id) {
        this.n_subject_id = n_subject_id;
    }

    public int getN_layout_type() {
        return n_layout_type;
    }

    public void setN_layout_type(int n_layout_type) {
        this.n_layout_type = n_layout_type;
    }

    public String getS_font_description() {
        return s_font_description;
    }

    public void setS_font_description(String s_font_description) {
        this.s_font_description = s_font_description;
    }

    public String getS_brush_color() {
        return s_brush_color;
    }

    public void setS_brush_color(String s_brush_color) {
        this.s_brush_color = s_brush_color;
    }

    public Date getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(Date uploadtime) {
        this.uploadtime = uploadtime;
    }

    /**
     * Sets only id; every other field keeps its Java default, so download_state is 0, which equals
     * UN_DOWNLOAD.
     */
    public TFontsInfo(long id) {
        super();
        this.id = id;
    }

    /**
     * Fills every field, including the download pair that the shorter overload below leaves at 0
     * and null.
     */
    public TFontsInfo(long id, int font_id, String s_font_name, String s_font_type, String s_font_file, String s_font_pic_url, String s_font_description, int n_brush_type, int r_brush_width, String s_brush_color, int n_user_id, Date uploadtime, int n_subject_id, int n_layout_type, int download_state, String download_url) {
        super();
        this.id = id;
        this.font_id = font_id;
        this.s_font_name = s_font_name;
        this.s_font_type = s_font_type;
        this.s_font_file = s_font_file;
        this.s_font_pic_url = s_font_pic_url;
        this.s_font_description = s_font_description;
        this.n_brush_type = n_brush_type;
        this.r_brush_width = r_brush_width;
        this.s_brush_color = s_brush_color;
        this.n_user_id = n_user_id;
        this.uploadtime = uploadtime;
        this.n_subject_id = n_subject_id;
        this.n_layout_type = n_layout_type;
        this.download_state = download_state;
        this.download_url = download_url;
    }

    /**
     * Leaves download_state at 0, the value of UN_DOWNLOAD, and download_url null.
     */
    public TFontsInfo(long id, int font_id, String s_font_name, String s_font_type, String s_font_file, String s_font_pic_url, String s_font_description, int n_brush_type, int r_brush_width, String s_brush_color, int n_user_id, Date uploadtime, int n_subject_id, int n_layout_type) {
        super();
        this.id = id;
        this.font_id = font_id;
        this.s_font_name = s_font_name;
        this.s_font_type = s_font_type;
        this.s_font_file = s_font_file;
        this.s_font_pic_url = s_font_pic_url;
        this.s_font_description = s_font_description;
        this.n_brush_type = n_brush_type;
        this.r_brush_width = r_brush_width;
        this.s_brush_color = s_brush_color;
        this.n_user_id = n_user_id;
        this.uploadtime = uploadtime;
        this.n_subject_id = n_subject_id;
        this.n_layout_type = n_layout_type;
    }

    /**
     * Passed as fontId, this exact string makes getPathBg build its path under the current user's
     * directory instead of a font root.
     */
    public static final String FONT_ID_CREATE_STRING             = "-100";
    public static final String FONT_ID_CREATE_STROKES_STRING     = "-101";
    public final static String FONT_ID_CREATE_STRING_TEMP        = "-102";
    public final static int    FONT_ID_DEFAULT                   = 1;                                                      // 默认字体ID

    /** 下载状态 */
    public static final int    UN_DOWNLOAD                       = 0;                                                      // 字体未下载
    public static final int    DOWNLOADED                        = 1;                                                      // 字体已下载
    public static final int    MISS_DOWNLOAD_PNG                 = 2;
    public static final int    UN_MISS_DOWNLOAD_PNG              = 2;
    public static ArrayList<int[]> TypeSettingXY = new ArrayList<int[]>();

    /**
     * 获取zip压缩包下载路径xxx.zip
     */
    public static String getZipFileDir(String fontFolder, String zipFileUrl) {
        // The path depends only on zipFileUrl's String.hashCode, so one URL always maps to the
        // same file, and different URLs with equal hashes share it. For "abc" the hash is 96354,
        // giving rootDir + "fonttemp_zip/96354.zip"; a negative hash keeps its minus sign in the
        // name. A null URL throws NullPointerException.
        return StoragePaths.rootDir + "fonttemp_zip/" + zipFileUrl.hashCode() + ".zip";
    }

    /**
     * 获取解压到的目录
     */
    public static String getUnZipedToFileRootDir(boolean isGameTask, String turnId) {
        // For a game task the turn id is appended to gameTasksDir; otherwise fontDir is returned
        // bare, with no id added, unlike getFontFileRootDir.
        return (isGameTask ? StoragePaths.gameTasksDir + turnId : StoragePaths.fontDir);
    }

    /**
     * 字体解压后对应的根目录
     */
    public static String getFontFileRootDir(String fontId, boolean isGameTask) {
        // Every per-font path below starts from this one. With fontId "12" and not a game task,
        // the result is fontDir + "12".
        return (isGameTask ? StoragePaths.gameTasksDir : StoragePaths.fontDir) + fontId;
    }

    /**
     * 获取临摹轮廓图片文件的路径
     */
    public static String getContourFileDir(String fontId, boolean isGameTask) {
        return getFontFileRootDir(fontId, isGameTask) + "/contour";
    }

    /**
     * 获取背景路径
     */
    public static String getPathBg(String fontId, boolean isGameTask) {
        String filePath;
        // Only the exact id "-100" takes this branch, and its path ignores isGameTask and sits
        // under the user directory on external storage. createNewFile leaves an existing bg.jpg
        // untouched and otherwise creates an empty one. A null fontId makes equals return false
        // and falls to the else branch.
        if (FONT_ID_CREATE_STRING.equals(fontId)) {
            File tempBg = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/bg.jpg");
            try {
                // mkdirs creates every missing directory level, including the user directory.
                // If creation still fails, createNewFile throws, the error is printed, and the
                // path is still returned.
                if (!tempBg.getParentFile().exists()) {
                    tempBg.getParentFile().mkdirs();
                }
                tempBg.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            filePath = tempBg.getPath();
        } else {
            // Any other id, e.g. "12", gives fontDir + "12/compose/bg.jpg" without touching the
            // disk.
            filePath = getFontFileRootDir(fontId, isGameTask) + "/compose/bg.jpg";
        }
        return filePath;
    }

    /**
     * Always under fontDir; there is no game-task variant.
     */
    public static String getPathXML(int fontId) {
        return StoragePaths.fontDir + fontId + "/compose/compose.xml";
    }

    /**
     * Unlike getFontLocalInfoCfgFile, getCacheTagFilePath and the two picture helpers that call
     * this with false, this honours the game flag; "12" with the flag off gives fontDir +
     * "12/localinfo".
     */
    public static String getFontLocalInfoDir(String fontId, boolean isGameTask) {
        return (isGameTask ? StoragePaths.gameTasksDir : StoragePaths.fontDir) + fontId + "/" + "localinfo";
    }

    /**
     * Always under fontDir, even for game fonts. For "12" this is fontDir +
     * "12/localinfo/info.cfg".
     */
    public static String getFontLocalInfoCfgFile(String fontId) {
        return getFontLocalInfoDir(fontId, false) + "/info.cfg";
    }

    /**
     * Follows the game flag, unlike info.cfg, so a game font's info_other.cfg sits under
     * gameTasksDir while its info.cfg stays under fontDir.
     */
    public static String getFontLocalInfoCfgOtherFile(String fontId, boolean isGameTask) {
        return getFontLocalInfoDir(fontId, isGameTask) + "/info_other.cfg";
    }

    public static TFontsInfoOther getFontLocalInfoOther(String fontId, boolean isGameTask) {
        // Reads the file that saveFontInfoCfgOther writes; a different id or flag sends the lookup
        // to another path.
        File otherFile = new File(getFontLocalInfoCfgOtherFile(fontId, isGameTask));
        return QsHelper.getCacheHelper().getObjectFromFile(otherFile, TFontsInfoOther.class);
    }

    public static ArrayList<String> getFontLocalInfo(String fontId) {
        // Always reads the fontDir copy of info.cfg, since getFontLocalInfoCfgFile ignores game
        // mode.
        String path = getFontLocalInfoCfgFile(fontId);
        File file = new File(path);
        return StringUtils.readLines(file);
    }

    /**
     * 保存字体信息到本地
     */
    public static boolean saveFontInfoCfg(String fontId, ArrayList<String> dbInfo) {
        try {
            // The stored lines are read first; whether they exist and how many there are decides
            // between a full rewrite and a line-by-line merge.
            ArrayList<String> localInfo = TFontsInfo.getFontLocalInfo(fontId);
            // Full rewrite: with no stored lines or a different line count, dbInfo replaces the
            // file as given.
            if (localInfo == null || localInfo.size() != dbInfo.size()) {
                AppLog.error("", "存储信息");
                StringUtils.writeLines(dbInfo, new File(getFontLocalInfoCfgFile(fontId)));
            } else {
                AppLog.error("", "更新信息");
                // Merge: each non-null, non-empty dbInfo line replaces the stored line at the same
                // index, and null or empty ones keep the stored value. Example: stored
                // ["a","b","c"] and dbInfo ["x","","z"] write ["x","b","z"].
                for (int i = 0; i < dbInfo.size(); i++) {
                    String infoLine = dbInfo.get(i);
                    if (infoLine == null) {
                        continue;
                    }
                    if (infoLine.equals("")) {
                        continue;
                    }
                    if (i < localInfo.size()) {
                        localInfo.set(i, infoLine);
                    }
                }
                StringUtils.writeLines(localInfo, new File(getFontLocalInfoCfgFile(fontId)));
            }
            // true means the read and the write finished without throwing; any exception,
            // including a NullPointerException from a null dbInfo when stored lines exist, is
            // printed and gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveFontInfoCfgOther(String fontId, TFontsInfoOther tFontsInfoOther, boolean isGameFont) {
        try {
            // Uses the same path as getFontLocalInfoOther; any failure while serializing or
            // writing is printed and reported as false.
            File otherFile = new File(getFontLocalInfoCfgOtherFile(fontId, isGameFont));
            QsHelper.getCacheHelper().saveObject2File(tFontsInfoOther, otherFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNewFont(String fontId, boolean isGameFont) {
        // True when template.xml exists in the font root; only existence is checked, not contents.
        String modelxmlPath = getFontModelxmlDir(fontId, isGameFont);
        File file = new File(modelxmlPath);
        return file.exists();
    }

    public static boolean hasVideo(String fontId, boolean isGameTask) {
        // True when the gzip file named by getFontVideoFileDir exists.
        String fontVideoFileDir = getFontVideoFileDir(fontId, isGameTask);
        File file = new File(fontVideoFileDir);
        return file.exists();
    }

    /**
     * 描笔全写动画压缩包路径
     */
    public static String getFontVideoFileDir(String fontId, boolean isGameTask) {
        return getFontFileRootDir(fontId, isGameTask) + "/show_i.cfg.gz";
    }

    /**
     * This and the path helpers that follow append a fixed relative path to getFontFileRootDir, so
     * they follow the game flag and only build strings.
     */
    public static String getFontModelxmlDir(String fontId, boolean isGameTask) {
        return getFontFileRootDir(fontId, isGameTask) + "/template.xml";
    }

    public static String getFontMusicInfoFileDir(String fontId, boolean isGameTask) {
        return getFontFileRootDir(fontId, isGameTask) + "/music.cfg.gz";
    }

    public static String getFontPointsFileDir(String fontId, boolean isGameTask) {
        return getFontFileRootDir(fontId, isGameTask) + "/wordinfo/point.cfg.gz";
    }

    public static String getGameModeJsonDir(String fontId, boolean isGameFont) {
        return getFontFileRootDir(fontId, isGameFont) + "/mode/mode.cfg";
    }

    public static String getGameModeImgDir(String fontId, boolean isGameFont) {
        return getFontFileRootDir(fontId, isGameFont) + "/mode/images";
    }

    public static String getIntroJsonDir(String fontId, boolean isGameFont) {
        return getFontFileRootDir(fontId, isGameFont) + "/intro/readme.cfg";
    }

    public static String getIntroImgDir(String fontId, boolean isGameFont) {
        return getFontFileRootDir(fontId, isGameFont) + "/intro/images";
    }

    public static String getStandardFileDir(String fontId, boolean isGameFont) {
        return getFontFileRootDir(fontId, isGameFont) + "/standard";
    }

    /**
     * Tag file is always under fontDir, regardless of game mode.
     */
    public static String getCacheTagFilePath(String fontId) {
        return getFontLocalInfoDir(fontId, false) + "/.cachefont";
    }

    /**
     * Serialized as a whole into info_other.cfg by saveFontInfoCfgOther. A new instance starts
     * with music_id "0" and copy_type and music_name null.
     */
    public static class TFontsInfoOther extends QsModel {
        public String music_id   = "0";
        public String copy_type;
        public String music_name;
    }

    /**
     * 得到字的笔画图片文件夹
     */
    public static String getBiHuaPicsOfWord(String fontId, int wordId, boolean isGameFont) {
        // Builds from the two base directories directly rather than through getFontFileRootDir,
        // with the same prefix; "7" and word 3 give fontDir + "7/wordinfo/3/pics".
        return (isGameFont ? StoragePaths.gameTasksDir : StoragePaths.fontDir) + fontId + "/wordinfo/" + wordId + "/pics";
    }

    public static String getBiHuaPicsParent(String fontId, boolean isGameFont) {
        // Sits under localinfo, not wordinfo, yet still follows the game flag: "7" gives fontDir +
        // "7/localinfo/bihua".
        return (isGameFont ? StoragePaths.gameTasksDir : StoragePaths.fontDir) + fontId + "/" + "localinfo" + "/" + "bihua";
    }

    /**
     * fontId "7", wordId 3, position 2, not a game font gives fontDir +
     * "7/wordinfo/3/pics/2.png".
     */
    public static String getBiHuaPicOfWord(String fontId, int wordId, int drawBihuaPosition, boolean isGameFont) {
        return (isGameFont ? StoragePaths.gameTasksDir : StoragePaths.fontDir) + fontId + "/wordinfo/" + wordId + "/pics/" + drawBihuaPosition + ".png";
    }

    /**
     * Always under fontDir.
     */
    public static String getFontLocalInfoShowPic(String fontId) {
        return getFontLocalInfoDir(fontId, false) + "/show.jpg";
    }

    /**
     * Always under fontDir.
     */
    public static String getFontLocalInfoUserHeadPic(String fontId) {
        return getFontLocalInfoDir(fontId, false) + "/user_pic.jpg";
    }
}

/*
 * Describes one character of a font and builds the file paths where a font's pictures, stroke data
 * and settings are stored. Instance methods locate reference pictures under the font root returned
 * by TFontsInfo. Static methods build paths from external storage, the current UserSession user
 * dir and the font id, so each result depends on the user dir at call time. Two static methods
 * save and load the selected-character drafts object through QsHelper's cache helper, catching
 * exceptions and returning false or null instead.
 */
package com.prinerex.old.dao;

import android.os.Environment;

import com.prinerex.function.writing.model.RennoRexLocalDraftsInfo;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.FileUtils;
import app.account.UserSession;

import java.io.File;

public class FontCharacterInfo {
    /**
     * Values for a download state: 1 once finished, 0 when not downloaded.
     */
    public static final int DOWNLOAD_FINISHED = 1;
    public static final int DOWNLOAD_NO = 0;

    public long id;
    public int n_character_id;
    public String n_font_id;
    public String s_character;
    public String s_pic_name;
    public String s_animation_name;
    /**
     * No constructor sets the brush, rotation, size and position fields below, so they stay 0, 0f
     * or null until assigned.
     */
    public int brushType;
    public int brushPressMode;
    public float brushWidth;
    public String brushColor;
    public float rotation;
    public int height;
    public int width;
    public int x;
    public int y;

    public FontCharacterInfo(long id, int n_character_id, String n_font_id, String s_character, String s_pic_name, String s_animation_name) {
        this.id = id;
        this.n_character_id = n_character_id;
        this.n_font_id = n_font_id;
        this.s_character = s_character;
        this.s_pic_name = s_pic_name;
        this.s_animation_name = s_animation_name;
    }

    /**
     * Leaves id, n_character_id and the remaining strings at 0 or null; the picture-path methods
     * need only n_font_id and s_pic_name.
     */
    public FontCharacterInfo(String n_font_id, String s_pic_name) {
        this.n_font_id = n_font_id;
        this.s_pic_name = s_pic_name;
    }

    public FontCharacterInfo(String n_font_id, int n_character_id, String s_pic_name) {
        this.n_font_id = n_font_id;
        this.n_character_id = n_character_id;
        this.s_pic_name = s_pic_name;
    }

    public String getContourPicFileDir(boolean isChallenge) {
        // Returns a PNG file path despite the Dir name. For s_pic_name "a" it is the font root
        // followed by /contour/a.png; isChallenge only selects which root TFontsInfo returns.
        return TFontsInfo.getFontFileRootDir(n_font_id, isChallenge) + "/contour/" + s_pic_name + ".png";
    }

    public String getStandardPicFileDir(boolean isChallenge) {
        // Same root as the contour picture, but under /standard/.
        return TFontsInfo.getFontFileRootDir(n_font_id, isChallenge) + "/standard/" + s_pic_name + ".png";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getN_character_id() {
        return n_character_id;
    }

    public void setN_character_id(int n_character_id) {
        this.n_character_id = n_character_id;
    }

    public String getN_font_id() {
        return n_font_id;
    }

    public void setN_font_id(String n_font_id) {
        this.n_font_id = n_font_id;
    }

    public String getS_character() {
        return s_character;
    }

    public void setS_character(String s_character) {
        this.s_character = s_character;
    }

    public String getS_pic_name() {
        return s_pic_name;
    }

    public void setS_pic_name(String s_pic_name) {
        this.s_pic_name = s_pic_name;
    }

    public String getS_animation_name() {
        return s_animation_name;
    }

    public void setS_animation_name(String s_animation_name) {
        this.s_animation_name = s_animation_name;
    }

    public static String getWritenSmallImage(String fontId, int index) {
        // Example: fontId "12" and index 3 give <storage>/<user dir>/12/small/3.png.
        return Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId + "/small/"
                + index + ".png";
    }

    public static String getWritenChallengeTestBihuaImage(String fontId, int index, int btnIndex) {
        // Builds one picture per button: index 3 and btnIndex 1 give .../12/challengetest/3/1.png.
        return Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId+"/challengetest/"+ index + "/" + btnIndex + ".png";
    }

    public static String getWritenImage(String fontId, int index) {//用户每个汉字历史书写文件 名称为index+".png"
        return Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId + "/" + index + ".png";
    }

    public static String getWritenDir(String fontId, boolean isChallenge) {
        // For challenges "task" is appended to the font id itself rather than added as a
        // subfolder: fontId "12" gives .../12task, otherwise .../12.
        return Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId + (isChallenge ? "task" : "");
    }

    public static String getWritenWordContourImage(String fontId, int index) {
        return Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId + "/contour/"
                + index + ".png";
    }

    public static String getWritenChallengeImage(String fontId, int index, boolean isChallenge) {
        // The challenge branch uses the same "task"-suffixed folder as getWritenDir with a
        // challengetask subfolder; the other branch uses the plain font folder with challenge.
        if (isChallenge) {
            return Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId + "task"
                    + "/challengetask/" + (index) + ".png";
        } else {
            return Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId
                    + "/challenge/" + (index) + ".png";
        }


    }


    public static String getWordInfoFilePath(String fontId) {
        // The wordinfo folder; the stroke and point paths below sit inside it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId + "/wordinfo";
    }

    public static String getVideoCfgFilePath(String fontId) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId
                + "/show_i.cfg";
    }

    public static String getShowBgPicPath(String fontId) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId + "/show.jpg";
    }

    public static String getTemplateXmlFilePath(String fontId) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId
                + "/template.xml";
    }

    /**
     * 路径
     */
    public static String getCreatingBookBg(String fontId) {
        // Unlike its neighbours, this takes the storage root from FileUtils instead of
        // Environment.
        return FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId + "/bg.jpg";
    }

    /**
     * 路径
     */
    public static String getShow_SBgPicPath(String fontId) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId
                + "/show_s.jpg";
    }

    /**
     * 获取字体的顺序文件
     */
    public static String getFontOrderIdFilePath(String fontId, String fontOrderId) {
        // Skips the user dir and uses fontOrderId as the top folder: order "A" and font "12" give
        // <storage>/A/12/info/order.cfg.
        return Environment.getExternalStorageDirectory().toString() + "/" + fontOrderId + "/" + fontId + "/info/order.cfg";
    }

    /**
     * 保存字体的选字信息到文件
     */
    public static boolean saveFontSelectedInfo(RennoRexLocalDraftsInfo info, String filePath) {
        // Any exception from writing is printed and turned into false; the method returns true
        // only when saveObject2File returned normally.
        try {
            QsHelper.getCacheHelper().saveObject2File(info, new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取字体的选字信息
     */
    public static RennoRexLocalDraftsInfo getFontSelectedInfo(String filePath) {
        try {
            // Returns null when reading or parsing throws; otherwise it passes through whatever
            // the cache helper yields.
            return QsHelper.getCacheHelper().getObjectFromFile(new File(filePath), RennoRexLocalDraftsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字体选择信息文件的路径
     */
    public static String getFontSelectedInfoFilePath(String fontId) {
        // Stored in the small folder beside the getWritenSmallImage pictures.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId
                + "/small/selectedfont.cfg";
    }

    /**
     * 获取字体汉字信息底下wordinfo文件夹下的笔顺文件
     */
    public static String getWordInfoStrokeFilePath(String fontId, int bihuaIndex, int index) {
        // bihuaIndex picks the subfolder under wordinfo and index picks the picture: 2 and 5 give
        // .../wordinfo/2/pics/5.png.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId
                + "/wordinfo/" + bihuaIndex + "/pics/" + (index) + ".png";
    }

    public static String getWordInfoPointsFilePath(String fontId) {
        // One file for the whole font, placed directly in wordinfo rather than in a per-stroke
        // subfolder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/" + fontId
                + "/wordinfo/point.cfg";
    }
}

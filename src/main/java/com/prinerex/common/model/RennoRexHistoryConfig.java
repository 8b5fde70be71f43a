/*
 * Keeps per-book history in one eagerly created RennoRexHistoryConfig: brush settings for three
 * kinds of book, last update times, last writing positions and zip update times. Every insert
 * method creates its map or container on first use, stores the value and calls commit(). Every
 * getter returns null, "" or {-1, -1} when nothing is stored. Most keys embed
 * UserConfig.getInstance().getUserId(), so each user's entries stay apart. That id is "0" when
 * nobody is signed in, so signed-out sessions share the "0" entries.
 */
package com.prinerex.common.model;

import com.garletix.qsbase.common.config.QsProperties;
import com.garletix.qsbase.common.log.L;

import app.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 历史字帖信息
 */
public class RennoRexHistoryConfig extends QsProperties {
    /**
     * Built when the class loads; getInstance returns this field, so reassigning it changes what
     * every caller gets.
     */
    public static RennoRexHistoryConfig APP_CONFIG = new RennoRexHistoryConfig("RennoRexHistory");

    /**
     * 字帖书写参数
     */
    public CopyWritingSettingsArgs rennoRexWritingSettingsArgs;
    /**
     * 练习字帖书写参数
     */
    public CopyWritingSettingsArgs fontExerciseBookWritingSettingsArgs;
    /**
     * Settings for the plain book kind, written by insertBookBrushSettings and read by
     * getBookBrushSettings.
     */
    public CopyWritingSettingsArgs bookWritingSettingsArgs;

    /**
     * 更新时间
     * key = "updatetime-" (+ "camera-") + 用户id - 字帖id
     */
    public Map<String, String> updateTime;
    /**
     * 每个字帖最后一字的位置
     * key = "position-" + 用户id - 字帖id
     */
    public Map<String, String> lastPosition;
    /**
     * 字帖数据缓存的最新更新时间
     * key = "fontbookzipupdatetime-" + 字帖id
     */
    public Map<String, String> rennoRexZipUpdateTime;

    public static RennoRexHistoryConfig getInstance() {
        return APP_CONFIG;
    }

    public RennoRexHistoryConfig(String propertiesName) {
        super(propertiesName);
    }

    /**
     * Key is userId-rennoRexId, e.g. user "42" and book "7" give "42-7"; a second insert for the
     * same key replaces the earlier settings object.
     */
    public void insertRennoRexBrushSettings(String rennoRexId, CopyWritingSettingsArgs.CopyWritingSettingsArg argses) {
        if (rennoRexWritingSettingsArgs == null) {
            rennoRexWritingSettingsArgs = new CopyWritingSettingsArgs();
        }
        rennoRexWritingSettingsArgs.settingsArgs.put(UserConfig.getInstance().getUserId() + "-" + rennoRexId, argses);
        commit();
    }

    /**
     * Returns null when no container exists yet or the current user has no entry for this book.
     */
    public CopyWritingSettingsArgs.CopyWritingSettingsArg getRennoRexBrushSettings(String rennoRexId) {
        if (rennoRexWritingSettingsArgs != null && rennoRexWritingSettingsArgs.settingsArgs.containsKey(UserConfig.getInstance().getUserId() + "-" + rennoRexId)) {
            return rennoRexWritingSettingsArgs.settingsArgs.get(UserConfig.getInstance().getUserId() + "-" + rennoRexId);
        }
        return null;
    }

    public void insertFontExerciseBookBrushSettings(String fontExccerciseBookId, CopyWritingSettingsArgs.CopyWritingSettingsArg argses) {
        if (fontExerciseBookWritingSettingsArgs == null) {
            fontExerciseBookWritingSettingsArgs = new CopyWritingSettingsArgs();
        }
        fontExerciseBookWritingSettingsArgs.settingsArgs.put(UserConfig.getInstance().getUserId() + "-" + fontExccerciseBookId, argses);
        commit();
    }

    public CopyWritingSettingsArgs.CopyWritingSettingsArg getFontExerciseBookBrushSettings(String fontExerciseBookId) {
        if (fontExerciseBookWritingSettingsArgs != null && fontExerciseBookWritingSettingsArgs.settingsArgs.containsKey(UserConfig.getInstance().getUserId() + "-" + fontExerciseBookId)) {
            return fontExerciseBookWritingSettingsArgs.settingsArgs.get(UserConfig.getInstance().getUserId() + "-" + fontExerciseBookId);
        }
        return null;
    }

    /**
     * Reads bookWritingSettingsArgs, not the exercise-book map, despite the parameter name.
     */
    public CopyWritingSettingsArgs.CopyWritingSettingsArg getBookBrushSettings(String fontExerciseBookId) {
        if (bookWritingSettingsArgs != null && bookWritingSettingsArgs.settingsArgs.containsKey(UserConfig.getInstance().getUserId() + "-" + fontExerciseBookId)) {
            return bookWritingSettingsArgs.settingsArgs.get(UserConfig.getInstance().getUserId() + "-" + fontExerciseBookId);
        }
        return null;
    }

    public void insertBookBrushSettings(String fontExerciseBookId, CopyWritingSettingsArgs.CopyWritingSettingsArg argses) {
        if (bookWritingSettingsArgs == null) {
            bookWritingSettingsArgs = new CopyWritingSettingsArgs();
        }
        bookWritingSettingsArgs.settingsArgs.put(UserConfig.getInstance().getUserId() + "-" + fontExerciseBookId, argses);
        commit();
    }

    /**
     * Any from other than "0", null included, selects the camera key: from "0", user "42", id "7"
     * stores under "updatetime-42-7", any other from under "updatetime-camera-42-7".
     */
    public void insertUpdateTime(String id, String from, String updateTime) {
        if (this.updateTime == null) {
            this.updateTime = new HashMap<>();
        }
        this.updateTime.put("updatetime-" + ("0".equals(from) ? "" : "camera-") + UserConfig.getInstance().getUserId() + "-" + id, updateTime);
        L.e("test", "save local time=" + updateTime + "     key=" + "updatetime-" + ("0".equals(from) ? "" : "camera-") + UserConfig.getInstance().getUserId() + "-" + id);
        commit();
    }

    /**
     * Builds the same key as insertUpdateTime, so from must match the value used when saving;
     * returns "" when nothing is stored.
     */
    public String getUpdateTime(String id, String from) {
        if (updateTime != null && updateTime.containsKey("updatetime-" + ("0".equals(from) ? "" : "camera-") + UserConfig.getInstance().getUserId() + "-" + id)) {
            return updateTime.get("updatetime-" + ("0".equals(from) ? "" : "camera-") + UserConfig.getInstance().getUserId() + "-" + id);
        }
        return "";
    }

    /**
     * Stores position and page as one string joined by "-", e.g. 12 and 3 become "12-3", which
     * getLastPosition splits again.
     */
    public void insertLastPosition(String id, int position, int page) {
        if (lastPosition == null) {
            lastPosition = new HashMap<>();
        }
        lastPosition.put("position-" + UserConfig.getInstance().getUserId() + "-" + id, String.valueOf(position) + "-" + String.valueOf(page));
        L.e("test", "save local position=" + String.valueOf(position) + "-" + String.valueOf(page) + "     key=" + UserConfig.getInstance().getUserId() + "-" + id);
        commit();
    }

    /**
     * @return 最后一次的书写位置
     */
    public int[] getLastPosition(String id) {
        // Splits the stored position-page string, e.g. "12-3" gives {12, 3} through
        // ScreenUtils.toIntSafe; with no entry for this user and id, {-1, -1} is returned.
        if (lastPosition != null && lastPosition.containsKey("position-" + UserConfig.getInstance().getUserId() + "-" + id)) {
            String[] strings = lastPosition.get("position-" + UserConfig.getInstance().getUserId() + "-" + id).split("-");
            return new int[]{ScreenUtils.toIntSafe(strings[0]), ScreenUtils.toIntSafe(strings[1])};
        } else
            return new int[]{-1, -1};
    }

    /**
     * Keyed by book id alone, without the user id, so every user on the device shares one zip
     * update time per book.
     */
    public void insertRennoRexZipUpdateTime(String rennoRexId, String updateTime) {
        if (rennoRexZipUpdateTime == null) {
            rennoRexZipUpdateTime = new HashMap<>();
        }
        rennoRexZipUpdateTime.put("fontbookzipupdatetime-" + rennoRexId, updateTime);
        L.e("test", "save local rennoRexZipUpdateTime=" + updateTime + "     key=" + "fontbookzipupdatetime-" + rennoRexId);
        commit();
    }

    /**
     * Returns "" when no time has been saved for this book.
     */
    public String getRennoRexZipUpdateTime(String rennoRexId) {
        if (rennoRexZipUpdateTime != null && rennoRexZipUpdateTime.containsKey("fontbookzipupdatetime-" + rennoRexId)) {
            return rennoRexZipUpdateTime.get("fontbookzipupdatetime-" + rennoRexId);
        }
        return "";
    }
}

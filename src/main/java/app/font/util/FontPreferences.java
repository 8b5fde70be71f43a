/*
 * Process-wide key/value store over the "font_config" preferences file, reached through
 * getInstance. Keys fall into three groups. Fixed keys hold brush, press-mode and copy-writing
 * settings. Per-user keys are prefixed with UserSession's user directory, so each account keeps
 * its own values. Some keys are built from caller-supplied ids or paths. A getter and its setter
 * share data only when they build the exact same key string, and each getter supplies its own
 * default for keys that were never written.
 */
package app.font.util;

import android.content.Context;

import com.prinerex.FontApplication;

import app.account.UserSession;
import app.image.SharedPrefsStore;

public class FontPreferences extends SharedPrefsStore {
    /**
     * Created on the first getInstance call and reused after that; the constructor stays public,
     * so other instances over the same file can still be made.
     */
    public static FontPreferences instance;

    public FontPreferences() {
        // Name of the backing preferences file that all keys below live in.
        super("font_config");
    }

    public static FontPreferences getInstance() {
        if (instance == null) instance = new FontPreferences();
        return instance;
    }

    @Override
    public Context getContext() {
        // Uses the application context, so the store works without any Activity and does not hold
        // one alive.
        return FontApplication.getInstance();
    }

    public int getCopyIdMax(int threadId, String dataCopyId) {
        // Key example: threadId 3 and dataCopyId "a" give "3_acopy_id_max", with no separator
        // before the suffix. The fans and msg keys follow the same pattern.
        return getInt(threadId + "_" + dataCopyId + "copy_id_max", 0);
    }

    public int getFansIdMax(int threadId, String dataCopyId) {
        return getInt(threadId + "_" + dataCopyId + "fans_id_max", 0);
    }

    public int getExerciseCharValue(String bookName, int charId) {
        // Example key: "<userDir>/ExerciseChar/book/12". The default of -1 marks a character that
        // has no stored value yet.
        return getInt(UserSession.getInstance().getUserDir() + "/ExerciseChar/" + bookName + "/" + charId, -1);
    }

    public void setUserValue(String key, int value) {
        // Writes "<userDir>/key", the same key getUserInt reads with a default of 0. getUserValue
        // instead reads "<userDir>/key/<id_user>".
        putInt(UserSession.getInstance().getUserDir() + "/" + key, value);
    }

    public int getIdModel() {
        return getInt("id_model", -1);
    }

    public int getPressModeExercise() {
        return getInt("allarex_exercise_book_press_mode", 0);
    }

    public String getLoginName() {
        return getString("user_login_name", null);
    }

    public int getPressMode() {
        // Press mode defaults to 1, while the exercise-book press mode above defaults to 0.
        return getInt("press_mode", 1);
    }

    public int getUserId() {
        return getInt("user_id", 0);
    }

    public boolean getStatus() {
        return getBoolean("status", false);
    }

    public String getWritingBgIdInfo() {
        return getString("writing_bg_id_info", null);
    }

    public boolean isXiaoMi5sPress() {
        return getBoolean("xiao_mi_5s_press", false);
    }

    public boolean isCopyWriting11() {
        return getBoolean("copy_writing_11", false);
    }

    public boolean isCopyWriting2() {
        return getBoolean("copy_writing_2", false);
    }

    public boolean isCopyWritingContour() {
        return getBoolean("copy_writing_contour", true);
    }

    public boolean isCopyWritingGrid() {
        return getBoolean("copy_writing_grid", true);
    }

    public boolean isCopyWritingMi() {
        return getBoolean("copy_writing_mi", true);
    }

    public int getMsgIdMax(int returnType, String dataCopyId) {
        return getInt(returnType + "_" + dataCopyId + "msg_id_max", 0);
    }

    public void setExerciseCharValue(String bookName, int charId, int value) {
        putInt(UserSession.getInstance().getUserDir() + "/ExerciseChar/" + bookName + "/" + charId, value);
    }

    public int getUserValue(String key, int id_user) {
        // Reads the key that setUserIndexedValue writes, returning -1 when it is unset.
        return getInt(UserSession.getInstance().getUserDir() + "/" + key + "/" + id_user, -1);
    }

    public int getBrushType() {
        // Brush type defaults to 2 until setBrushType stores another id.
        return getInt("id_brushtype", 2);
    }

    public void setIdModel(int id_model) {
        putInt("id_model", id_model);
    }

    public void setDeleteLocalFont(boolean delete_localfont) {
        putBoolean("delete_localfont", delete_localfont);
    }

    public void setWritingBgIdInfo(String writing_bg_id_info) {
        putString("writing_bg_id_info", writing_bg_id_info);
    }

    public int getUserInt(String key) {
        return getInt(UserSession.getInstance().getUserDir() + "/" + key, 0);
    }

    public void setPathValue(String path, String val, int value) {
        // Unlike the user-prefixed methods, no user directory is added here, so the caller's path
        // alone scopes the key; getPathValue reads it back with a default of 0.
        putInt(path + "/" + val, value);
    }

    public int getPathValue(String path, String val) {
        return getInt(path + "/" + val, 0);
    }

    public void setBrushType(int id) {
        AppLog.verbose("", "set LastBrushTypeId=" + id);
        putInt("id_brushtype", id);
    }

    public float getBrushWidth() {
        // Width is stored as a float and defaults to 20.
        return getFloat("brushwidth", 20);
    }

    /**
     * userDir is appended with no separator. The flag is only ever set to true here, never cleared.
     */
    public void setCopiedTemplate(String userDir) {
        putBoolean("copied_templates" + userDir, true);
    }

    public void setXiaoMi5sPress(boolean xiao_mi_5s_press) {
        putBoolean("xiao_mi_5s_press", xiao_mi_5s_press);
    }

    public void setIndexedValue(String path, String val, int id_user, int value) {
        // Builds "path/val/id_user"; getIndexedValue reads the same key with a default of 0.
        putInt(path + "/" + val + "/" + id_user, value);
    }

    public boolean isDeleteLocalFont() {
        // Defaults to true, so local fonts count as deletable until setDeleteLocalFont(false) is
        // called.
        return getBoolean("delete_localfont", true);
    }

    public String getBrushColor() {
        // Color is kept as a string and defaults to "#000000".
        return getString("brushcolor", "#000000");
    }

    public void setCopyWritingMi(boolean copy_writing_mi) {
        putBoolean("copy_writing_mi", copy_writing_mi);
    }

    public void setPressMode(int mode) {
        putInt("press_mode", mode);
    }

    public int getIndexedValue(String path, String val, int id_user) {
        return getInt(path + "/" + val + "/" + id_user, 0);
    }

    public void setCopyWriting2(boolean copy_writing_2) {
        putBoolean("copy_writing_2", copy_writing_2);
    }

    public void setCopyWritingContour(boolean copy_writing_contour) {
        putBoolean("copy_writing_contour", copy_writing_contour);
    }

    public void setBrushColor(String color) {
        putString("brushcolor", color);
    }

    public void setCopiedBg(String userDir) {
        // Same pattern as setCopiedTemplate: the directory is appended straight after
        // "copied_bgs", and the flag is only ever set to true here.
        putBoolean("copied_bgs" + userDir, true);
    }

    public void setUserIndexedValue(String key, int id_user, int val) {
        putInt(UserSession.getInstance().getUserDir() + "/" + key + "/" + id_user, val);
    }

    public boolean isCopiedBg(String userDir) {
        return getBoolean("copied_bgs" + userDir, false);
    }

    public boolean isCopiedTemplate(String path) {
        // Logs the path on every check, then reads the key that setCopiedTemplate writes.
        AppLog.info("", "path=" + path);
        return getBoolean("copied_templates" + path, false);
    }

    public void setCopyWritingGrid(boolean copy_writing_grid) {
        putBoolean("copy_writing_grid", copy_writing_grid);
    }

    public void setTemplateUpdateTime(int id_model, String template_update_time) {
        // Stored as a string keyed by model id, for example "7_template_update_time".
        // getTemplateUpdateTime returns "0" when nothing was saved; the bg update time works the
        // same way.
        putString(id_model + "_template_update_time", template_update_time);
    }

    public void setBrushWidth(float brushWidth) {
        putFloat("brushwidth", brushWidth);
    }

    public int getExerciseCharIndex(int id_shlib) {
        // Saved exercise position for one library id; starts at 0.
        return getInt(id_shlib + "_exercise_char_index", 0);
    }

    public void setBgUpdateTime(int id_model, String bg_update_time) {
        putString(id_model + "_bg_update_time", bg_update_time);
    }

    public void setCopyWriting11(boolean copy_writing_11) {
        putBoolean("copy_writing_11", copy_writing_11);
    }

    public String getTemplateUpdateTime(int id_model) {
        return getString(id_model + "_template_update_time", "0");
    }

    public void setExerciseCharIndex(int id_shlib, int index) {
        putInt(id_shlib + "_exercise_char_index", index);
    }

    public String getBgUpdateTime(int id_model) {
        return getString(id_model + "_bg_update_time", "0");
    }


}

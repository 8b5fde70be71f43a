/*
 * Reads a user record from an older greenDAO database and copies it into the current user
 * configuration, once, when nobody is logged in. A lazily built singleton opens the database
 * through DaoMaster's helper and keeps the handle and session in static fields.
 * readOldUserInfoDataIfNotLogin marks the migration done first, then getOldUserInfo scans the user
 * table for the row matching the stored preference id and closes the database before returning.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import app.font.util.FontPreferences;

public class DAO {
    public static final String DB_NAME = "fontwriter-db";
    public static SQLiteDatabase db;
    public static DaoSession daoSession;
    public static volatile DAO instance;

    public DAO() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(FontApplication.getInstance(), DB_NAME, null);
        db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    private void close() {
        StreamCloseUtils.close(db);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from both constructing one.
     */
    public static DAO getInstance() {
        if (instance == null) {
            synchronized (DAO.class) {
                if (instance == null) {
                    instance = new DAO();
                }
            }
        }
        return instance;
    }

    private UserInfoDao getUserInfoDao() {
        return daoSession.getUserInfoDao();
    }

    /**
     * Returns null when the table has no row with a non-null _id or the query throws. When rows
     * exist but none matches, or the stored login status is false, the result is the empty object
     * made for the last row scanned, with user_id unset.
     */
    private ModelUserInfo getOldUserInfo() {
        int userId = FontPreferences.getInstance().getUserId();
        boolean isLogin = FontPreferences.getInstance().getStatus();
        ModelUserInfo userInfo = null;
        Cursor cursor = null;
        try {
            cursor = db.query(getUserInfoDao().getTablename(), getUserInfoDao().getAllColumns(), null, null, null, null, null);
            while (cursor.moveToNext()) {
                if (cursor.isNull(cursor.getColumnIndex("_id"))) continue;
                userInfo = new ModelUserInfo();
                // Example: a preference user id of 7 with login status true matches the row whose
                // _id is 7, and break keeps that row's fields.
                if ((int) (cursor.getLong(cursor.getColumnIndex("_id"))) == userId && isLogin) {
                    userInfo.user_id = "" + (int) (cursor.getLong(cursor.getColumnIndex("_id")));
                    if (!cursor.isNull(cursor.getColumnIndex("NAME"))) {
                        userInfo.user_name = cursor.getString(cursor.getColumnIndex("NAME"));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("LOGINNAME"))) {
                        userInfo.login_name = cursor.getString(cursor.getColumnIndex("LOGINNAME"));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("PHOTO_URL"))) {
                        userInfo.user_img_url = cursor.getString(cursor.getColumnIndex("PHOTO_URL"));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return userInfo;
    }

    public void readOldUserInfoDataIfNotLogin() {
        if (!AppConfig.getInstance().isLoadOldUserData && !UserConfig.getInstance().isLogin()) {
            // The flag is committed before the read, so a failed or empty read is not attempted
            // again on later calls.
            AppConfig.getInstance().isLoadOldUserData = true;
            AppConfig.getInstance().commit();
            ModelUserInfo oldUserInfo = getOldUserInfo();
            // Only a non-empty user_id other than "0" is copied, so the blank object from an
            // unmatched scan is dropped.
            if (oldUserInfo != null && !TextUtils.isEmpty(oldUserInfo.user_id) && !"0".equals(oldUserInfo.user_id)) {
                UserConfig.getInstance().updateUserInfo(oldUserInfo);
            }
        }
    }
}

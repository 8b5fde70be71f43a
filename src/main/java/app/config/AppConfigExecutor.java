/*
 * Maps an AppConfig object to and from one SharedPreferences file, field by field, under fixed
 * string keys. bindConfig takes one snapshot of every stored entry and copies each known key into
 * its field through the base class's cast helpers. commit writes every field back under the same
 * key with the matching typed putter and applies the edit. A key's string and value type must stay
 * identical in both methods, because a value written with putInt is read back through
 * forceCastInt.
 */
package app.config;

import android.content.SharedPreferences;

import com.prinerex.common.model.AppConfig;
import com.garletix.qsbase.common.config.PropertiesExecutor;

import java.util.Map;

/**
 * SharedPreferences Executor
 */
public final class AppConfigExecutor extends PropertiesExecutor<AppConfig> {

    /**
     * Fills config from the stored entries. When the file holds no entries at all, every field
     * keeps the value it already had, so values preset on AppConfig survive a first run.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void bindConfig(AppConfig config, SharedPreferences sp) {
        // getAll returns a single snapshot of all entries, so each key below is looked up in that
        // map rather than through separate getter calls.
        Map<String, ?> map = sp.getAll();
        if (map != null && !map.isEmpty()) {
            // String fields go through forceCastObject plus an explicit cast, while int and
            // boolean fields use the typed helpers, mirroring putString, putInt and putBoolean in
            // commit.
            config.loggedInUserId = (String) forceCastObject(map.get("loggedInUserId"));
            config.offlineHostType = forceCastInt(map.get("offlineHostType"));
            config.offlineProxyEnable = forceCastToBoolean(map.get("offlineProxyEnable"));
            config.offlineProxyHost = (String) forceCastObject(map.get("offlineProxyHost"));
            config.offlineDisableEncrypt = forceCastToBoolean(map.get("offlineDisableEncrypt"));
            config.isLoadOldUserData = forceCastToBoolean(map.get("isLoadOldUserData"));
            config.isNotFirstInstall = forceCastToBoolean(map.get("isNotFirstInstall"));
            config.isSupport3DTouch = forceCastToBoolean(map.get("isSupport3DTouch"));
            config.isPushClose = forceCastToBoolean(map.get("isPushClose"));
            config.isNotUploadDeviceInfo = forceCastToBoolean(map.get("isNotUploadDeviceInfo"));
            config.isShowChallengeInkTips = forceCastToBoolean(map.get("isShowChallengeInkTips"));
            config.isShowPrivacyPolicy = forceCastToBoolean(map.get("isShowPrivacyPolicy"));
            config.isCommunityWhenExitApp = forceCastToBoolean(map.get("isCommunityWhenExitApp"));
            config.practiceBookLastInputText = (String) forceCastObject(map.get("practiceBookLastInputText"));
            config.practiceBookLastFontId = (String) forceCastObject(map.get("practiceBookLastFontId"));
            config.defaultMusicVersion = forceCastInt(map.get("defaultMusicVersion"));
        }
    }

    /**
     * Writes all sixteen fields through one editor, so they are stored together as a single edit.
     */
    @Override
    public final void commit(AppConfig config, SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loggedInUserId", config.loggedInUserId);
        editor.putInt("offlineHostType", config.offlineHostType);
        editor.putBoolean("offlineProxyEnable", config.offlineProxyEnable);
        editor.putString("offlineProxyHost", config.offlineProxyHost);
        editor.putBoolean("offlineDisableEncrypt", config.offlineDisableEncrypt);
        editor.putBoolean("isLoadOldUserData", config.isLoadOldUserData);
        editor.putBoolean("isNotFirstInstall", config.isNotFirstInstall);
        editor.putBoolean("isSupport3DTouch", config.isSupport3DTouch);
        editor.putBoolean("isPushClose", config.isPushClose);
        editor.putBoolean("isNotUploadDeviceInfo", config.isNotUploadDeviceInfo);
        editor.putBoolean("isShowChallengeInkTips", config.isShowChallengeInkTips);
        editor.putBoolean("isShowPrivacyPolicy", config.isShowPrivacyPolicy);
        editor.putBoolean("isCommunityWhenExitApp", config.isCommunityWhenExitApp);
        editor.putString("practiceBookLastInputText", config.practiceBookLastInputText);
        editor.putString("practiceBookLastFontId", config.practiceBookLastFontId);
        editor.putInt("defaultMusicVersion", config.defaultMusicVersion);
        // apply updates the in-memory preferences at once and saves to disk in the background, so
        // a failed write is not reported to the caller.
        editor.apply();
    }

}

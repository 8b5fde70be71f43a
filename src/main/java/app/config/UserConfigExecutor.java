/*
 * Maps a UserConfig object to and from SharedPreferences, one key per field. bindConfig reads a
 * single snapshot of all entries and copies each key into its field with the helper that matches
 * the stored type. commit writes every field back under the same key with the matching putString,
 * putInt, putBoolean or putLong, then applies the edit. The two methods must list the same keys
 * with the same types: a key renamed in one, or a type changed in one, leaves the field unread or
 * read through the wrong cast after the next commit.
 */
package app.config;

import android.content.SharedPreferences;

import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.config.PropertiesExecutor;

import java.util.Map;

/**
 * SharedPreferences Executor
 */
public final class UserConfigExecutor extends PropertiesExecutor<UserConfig> {

    /**
     * Populates config from the stored entries, field by field. Fields whose keys are absent are
     * handed map.get's null, so their result depends on the base class's cast helpers.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void bindConfig(UserConfig config, SharedPreferences sp) {
        // One snapshot of every entry, so all the lookups below read the same state even if
        // another edit is applied meanwhile.
        Map<String, ?> map = sp.getAll();
        // With no entries, as on a first run, nothing is assigned and every field keeps its
        // current value.
        if (map != null && !map.isEmpty()) {
            // Profile strings. Keys such as nikeName are spelled exactly as commit writes them,
            // and both sides must change together.
            config.userId = (String) forceCastObject(map.get("userId"));
            config.nikeName = (String) forceCastObject(map.get("nikeName"));
            config.trueName = (String) forceCastObject(map.get("trueName"));
            config.accountName = (String) forceCastObject(map.get("accountName"));
            config.userSign = (String) forceCastObject(map.get("userSign"));
            config.userPhone = (String) forceCastObject(map.get("userPhone"));
            config.userPhotoUrl = (String) forceCastObject(map.get("userPhotoUrl"));
            config.userSkinPicUrl = (String) forceCastObject(map.get("userSkinPicUrl"));
            config.registerDate = (String) forceCastObject(map.get("registerDate"));
            // isSetPassword is stored and read as an int, not a boolean, so it goes through
            // forceCastInt like the counters that follow.
            config.isSetPassword = forceCastInt(map.get("isSetPassword"));
            config.userType = forceCastInt(map.get("userType"));
            config.followCount = forceCastInt(map.get("followCount"));
            config.fansCount = forceCastInt(map.get("fansCount"));
            config.copyCount = forceCastInt(map.get("copyCount"));
            config.beCopiedCount = forceCastInt(map.get("beCopiedCount"));
            config.bookCollectCount = forceCastInt(map.get("bookCollectCount"));
            config.copyCollectedCount = forceCastInt(map.get("copyCollectedCount"));
            config.bookBeCollectedCount = forceCastInt(map.get("bookBeCollectedCount"));
            config.copyBeCollectedCount = forceCastInt(map.get("copyBeCollectedCount"));
            config.momentBeCollectedCount = forceCastInt(map.get("momentBeCollectedCount"));
            config.bookCount = forceCastInt(map.get("bookCount"));
            // The boolean flags here pair with putBoolean in commit.
            config.isNotFirstCamera = forceCastToBoolean(map.get("isNotFirstCamera"));
            config.isShowCertifyDialog = forceCastToBoolean(map.get("isShowCertifyDialog"));

            // Unread-news counters, with the last-seen ids and dates below, kept as plain ints and
            // strings.
            config.copyNews = forceCastInt(map.get("copyNews"));
            config.collectionNews = forceCastInt(map.get("collectionNews"));
            config.noticeNews = forceCastInt(map.get("noticeNews"));
            config.messageNews = forceCastInt(map.get("messageNews"));
            config.friendNews = forceCastInt(map.get("friendNews"));
            config.lastCopyNewsId = (String) forceCastObject(map.get("lastCopyNewsId"));
            config.lastCollectionNewsDate = (String) forceCastObject(map.get("lastCollectionNewsDate"));
            config.lastMessageNewsId = (String) forceCastObject(map.get("lastMessageNewsId"));
            config.lastNoticeDate = (String) forceCastObject(map.get("lastNoticeDate"));
            config.lastFriendNewsId = (String) forceCastObject(map.get("lastFriendNewsId"));

            //BookGroup
            config.bookGroupFollowInfo = (String) forceCastObject(map.get("bookGroupFollowInfo"));

            // The key rennoRexDownloadTipShow differs in ending from rennoRexWritingTipShown. Both
            // methods use the same spelling, which is what keeps the round trip intact.
            config.rennoRexWritingTipShown = forceCastToBoolean(map.get("rennoRexWritingTipShown"));

            config.rennoRexDownloadTipShow = forceCastToBoolean(map.get("rennoRexDownloadTipShow"));

            config.practiceHeaderIndex = forceCastInt(map.get("practiceHeaderIndex"));
            config.selectedMusicId = (String) forceCastObject(map.get("selectedMusicId"));
            config.lastShowIndexADDay = (String) forceCastObject(map.get("lastShowIndexADDay"));
            config.isShowPWSettingView = forceCastToBoolean(map.get("isShowPWSettingView"));

            // firstStartTimeMills is written with putLong, so it is read back with forceCastToLong
            // rather than the int helper.
            config.firstStartTimeMills = forceCastToLong(map.get("firstStartTimeMills"));
        }
    }

    /**
     * Writes every UserConfig field under the keys bindConfig reads, all in one editor, so they
     * are saved as a single edit.
     */
    @Override
    public final void commit(UserConfig config, SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userId", config.userId);
        editor.putString("nikeName", config.nikeName);
        editor.putString("trueName", config.trueName);
        editor.putString("accountName", config.accountName);
        editor.putString("userSign", config.userSign);
        editor.putString("userPhone", config.userPhone);
        editor.putString("userPhotoUrl", config.userPhotoUrl);
        editor.putString("userSkinPicUrl", config.userSkinPicUrl);
        editor.putString("registerDate", config.registerDate);
        // The counters are written with putInt, matching forceCastInt on the read side.
        editor.putInt("isSetPassword", config.isSetPassword);
        editor.putInt("userType", config.userType);
        editor.putInt("followCount", config.followCount);
        editor.putInt("fansCount", config.fansCount);
        editor.putInt("copyCount", config.copyCount);
        editor.putInt("beCopiedCount", config.beCopiedCount);
        editor.putInt("bookCollectCount", config.bookCollectCount);
        editor.putInt("copyCollectedCount", config.copyCollectedCount);
        editor.putInt("bookBeCollectedCount", config.bookBeCollectedCount);
        editor.putInt("copyBeCollectedCount", config.copyBeCollectedCount);
        editor.putInt("momentBeCollectedCount", config.momentBeCollectedCount);
        editor.putInt("bookCount", config.bookCount);
        editor.putBoolean("isNotFirstCamera", config.isNotFirstCamera);
        editor.putBoolean("isShowCertifyDialog", config.isShowCertifyDialog);

        // The news counters and their last-seen markers are written in the same order they are
        // read, which keeps the two lists easy to compare when adding a field.
        editor.putInt("copyNews", config.copyNews);
        editor.putInt("collectionNews", config.collectionNews);
        editor.putInt("noticeNews", config.noticeNews);
        editor.putInt("messageNews", config.messageNews);
        editor.putInt("friendNews", config.friendNews);
        editor.putString("lastCopyNewsId", config.lastCopyNewsId);
        editor.putString("lastCollectionNewsDate", config.lastCollectionNewsDate);
        editor.putString("lastMessageNewsId", config.lastMessageNewsId);
        editor.putString("lastNoticeDate", config.lastNoticeDate);
        editor.putString("lastFriendNewsId", config.lastFriendNewsId);
        //BookGroup
        editor.putString("bookGroupFollowInfo", config.bookGroupFollowInfo);

        editor.putBoolean("rennoRexWritingTipShown", config.rennoRexWritingTipShown);
        editor.putBoolean("rennoRexDownloadTipShow", config.rennoRexDownloadTipShow);
        editor.putInt("practiceHeaderIndex", config.practiceHeaderIndex);
        editor.putString("selectedMusicId", config.selectedMusicId);
        editor.putString("lastShowIndexADDay", config.lastShowIndexADDay);
        editor.putBoolean("isShowPWSettingView", config.isShowPWSettingView);

        // Stored as a long to match forceCastToLong in bindConfig. Writing it with putInt would
        // change the stored type.
        editor.putLong("firstStartTimeMills", config.firstStartTimeMills);
        // apply saves asynchronously and reports no failure; the in-memory values are updated
        // before it returns.
        editor.apply();
    }

}

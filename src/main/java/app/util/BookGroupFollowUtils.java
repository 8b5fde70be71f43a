/*
 * Keeps, for the logged-in user, a map from book group id to follow id, stored as one JSON string
 * in the UserConfig field bookGroupFollowInfo and written with commit. getFollowInfo decodes that
 * string into a model whose map is never null. saveFollowInfo and addFollow each read that model,
 * change the map, re-encode it with Gson and commit, so every write replaces the whole stored map.
 * syncFollowsFromPrefs copies older entries from the "font_config" shared preferences into the
 * same map through saveFollowInfo. No method writes unless the user is logged in.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.event.BookGroupFollowInfoSavedEvent;

import com.prinerex.common.model.ModelBookGroupFollowInfo;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.HashMap;
import java.util.Map;

public class BookGroupFollowUtils {

    /**
     * 合并保存关注信息
     *
     * @param info info
     */
    public static void saveFollowInfo(ModelBookGroupFollowInfo info) {
        // Null or empty input is ignored, so an empty merge never triggers a commit.
        if (!UserConfig.getInstance().isLogin() || info == null || info.followMap == null || info.followMap.isEmpty()) {
            return;
        }
        final ModelBookGroupFollowInfo followInfo = getFollowInfo();
        // Incoming entries overwrite stored ones with the same book group id; stored entries not
        // in the input are kept, so nothing is removed here.
        followInfo.followMap.putAll(info.followMap);
        Gson gson = new Gson();
        UserConfig.getInstance().bookGroupFollowInfo = gson.toJson(followInfo);
        UserConfig.getInstance().commit();
    }

    /**
     * 把本地的关注数据同步给UserConfig
     */
    public static void syncFollowsFromPrefs() {
        if (!UserConfig.getInstance().isLogin()) {
            return;
        }
        final String userId = UserConfig.getInstance().getUserId();
        SharedPreferences localFollowSP = QsHelper.getApplication().getSharedPreferences("font_config", Context.MODE_PRIVATE);
        //本地存储的关注字帖集id
        Map<String, ?> localFollows = localFollowSP.getAll();
        if (localFollows.isEmpty()) {
            return;
        }
        ModelBookGroupFollowInfo newInfo = new ModelBookGroupFollowInfo();
        newInfo.followMap = new HashMap<>();
        for (String key : localFollows.keySet()) {
            if (key == null || !key.contains("-fontset-")) {
                continue;
            }
            String[] split = key.split("-");
            // Keys look like userId-fontset-bookGroupId. For example "42-fontset-7" splits into
            // three parts and, for user 42, maps group "7". Ids containing '-' give more than
            // three parts and are skipped, as are keys of other users.
            if (split.length != 3 || userId == null || !userId.equals(split[0])) {
                continue;
            }

            // String.valueOf turns a stored int such as 99 into the text "99".
            String followId = String.valueOf(localFollows.get(key));
            L.i("FollowBookGroupUnReadInfoUtils", "读取老的用户关注字帖集列表的id.....  bookGroupId:" + split[2] + "  followId:" + followId);
            newInfo.followMap.put(split[2], followId);
        }
        if (!newInfo.followMap.isEmpty()) {
            BookGroupFollowUtils.saveFollowInfo(newInfo);
        }
    }

    public static void addFollow(String bookGroupId, String followId) {
        if (!UserConfig.getInstance().isLogin() || TextUtils.isEmpty(bookGroupId) || TextUtils.isEmpty(followId)) {
            return;
        }
        ModelBookGroupFollowInfo followInfo = getFollowInfo();
        followInfo.followMap.put(bookGroupId, followId);

        Gson gson = new Gson();
        UserConfig.getInstance().bookGroupFollowInfo = gson.toJson(followInfo);
        UserConfig.getInstance().commit();


        // Posted only after the commit, so a listener that calls getFollowInfo sees the new entry;
        // saveFollowInfo posts no such event.
        QsHelper.eventPost(new BookGroupFollowInfoSavedEvent(bookGroupId));
    }

    @SuppressWarnings("WeakerAccess")
    public static ModelBookGroupFollowInfo getFollowInfo() {
        ModelBookGroupFollowInfo info;
        if (TextUtils.isEmpty(UserConfig.getInstance().bookGroupFollowInfo)) {
            info = new ModelBookGroupFollowInfo();
        } else {
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw, and nothing here catches it; a null result, as from
            // the text null, falls back to an empty model.
            info = gson.fromJson(UserConfig.getInstance().bookGroupFollowInfo, ModelBookGroupFollowInfo.class);
            if (info == null) {
                info = new ModelBookGroupFollowInfo();
            }
        }
        if (info.followMap == null) {
            info.followMap = new HashMap<>();
        }
        return info;
    }
}

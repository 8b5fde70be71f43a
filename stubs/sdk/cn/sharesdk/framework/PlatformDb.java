// Stand-in for ShareSDK's per-platform account store: the signed-in identity, kept in SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    private SharedPreferences prefs() {
        Context context = MobSDK.getContext();
        if (context == null) throw new IllegalStateException("MobSDK.init was not called");
        return context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public String getUserId() {
        return prefs().getString("userId", null);
    }

    public String getUserName() {
        return prefs().getString("userName", null);
    }

    public String getUserIcon() {
        return prefs().getString("userIcon", null);
    }

    /** The account as JSON: openid (the user id), token, unionid, nickname, icon, expiresIn, expiresTime. */
    public String exportData() {
        SharedPreferences p = prefs();
        try {
            return new JSONObject()
                    .put("openid", p.getString("userId", ""))
                    .put("token", p.getString("token", ""))
                    .put("unionid", p.getString("unionid", ""))
                    .put("nickname", p.getString("userName", ""))
                    .put("icon", p.getString("userIcon", ""))
                    .put("expiresIn", p.getLong("expiresIn", 0))
                    .put("expiresTime", p.getLong("expiresTime", 0))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void save(String token, String userId, String userName, String userIcon, String unionid, long expiresIn) {
        prefs().edit()
                .putString("token", token)
                .putString("userId", userId)
                .putString("userName", userName)
                .putString("userIcon", userIcon)
                .putString("unionid", unionid)
                .putLong("expiresIn", expiresIn)
                .putLong("expiresTime", System.currentTimeMillis())
                .apply();
    }

    void clear() {
        prefs().edit().clear().apply();
    }
}

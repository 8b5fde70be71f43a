// Stand-in for Umeng push (PushAgent): registration answers with this install's device token, kept in
// SharedPreferences; the enabled state and aliases are kept there too. No push server is reached.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Where a delivered message goes (the push service's side, for whatever delivers one). */
    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /** Where a clicked notification goes. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    // Notification pacing only matters to a real push service.
    public void setMuteDurationSeconds(int seconds) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (!UMConfigure.isInit()) {
            callback.onFailure("-1", "UMConfigure.init was not called");
            return;
        }
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void enable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
        callback.onSuccess();
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        prefs.edit().putString("alias_" + type, alias).apply();
        callback.onMessage(true, "alias " + alias + " set for " + type);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean had = alias != null && alias.equals(prefs.getString("alias_" + type, null));
        if (had) prefs.edit().remove("alias_" + type).apply();
        callback.onMessage(had, had ? "alias " + alias + " deleted for " + type : "no alias " + alias + " for " + type);
    }

    public void onAppStart() {
    }
}

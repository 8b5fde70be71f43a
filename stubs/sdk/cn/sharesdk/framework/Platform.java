// Stand-in for ShareSDK's Platform. The platforms' services can't be reached here, so it answers its
// listener as the service would: a share completes (and is kept in Platform.shared); sign-in (authorize,
// showUser) authorises the account set for this machine in system properties stubs.sharesdk.<NAME>.userId
// (required), .userName, .userIcon and .unionid, and reports an error when no account is set (README,
// "Stand-ins").
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    // The action a listener hears about.
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final long TOKEN_LIFETIME_SECONDS = 7200;

    /** Each share handed to a platform, in order, as "<NAME> <params>". */
    public static final List<String> shared = Collections.synchronizedList(new ArrayList<String>());

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    // Whether the platform's client app or a web page does the sign-in makes no difference here.
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        if (signIn(ACTION_AUTHORIZING) && listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    /** Signs in if needed, then reports the account's user info. */
    public void showUser(String account) {
        if (!signIn(ACTION_USER_INFOR) || listener == null) return;
        HashMap<String, Object> info = new HashMap<>();
        info.put("id", db.getUserId());
        info.put("name", db.getUserName());
        info.put("icon", db.getUserIcon());
        listener.onComplete(this, ACTION_USER_INFOR, info);
    }

    public void share(ShareParams params) {
        shared.add(name + " " + params);
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Takes this machine's account for the platform; false (and onError) when none is set. */
    private boolean signIn(int action) {
        if (db.getToken() != null && !db.getToken().isEmpty()) return true;
        String prefix = "stubs.sharesdk." + name + ".";
        String userId = System.getProperty(prefix + "userId");
        if (userId == null || userId.isEmpty()) {
            if (listener != null) {
                listener.onError(this, action, new IllegalStateException(name + ": no account on this machine (" + prefix + "userId)"));
            }
            return false;
        }
        db.save(UUID.randomUUID().toString(), userId,
                System.getProperty(prefix + "userName", userId),
                System.getProperty(prefix + "userIcon", ""),
                System.getProperty(prefix + "unionid", userId),
                TOKEN_LIFETIME_SECONDS);
        return true;
    }

    /** What is shared. */
    public static class ShareParams {
        private final Map<String, Object> params = new LinkedHashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}

// Stand-in for ShareSDK: hands out one platform object per name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    /** Returns the platform of that name, or null for a platform this app has not configured. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) platform = new Wechat();
            else if (WechatMoments.NAME.equals(name)) platform = new WechatMoments();
            else if (QQ.NAME.equals(name)) platform = new QQ();
            else if (QZone.NAME.equals(name)) platform = new QZone();
            else if (SinaWeibo.NAME.equals(name)) platform = new SinaWeibo();
            else return null;
            platforms.put(name, platform);
        }
        return platform;
    }

    // No web view takes part in authorising here, so there are no cookies to remove.
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}

/*
 * Wraps ShareSDK to authorize, check and remove third-party accounts, and to share text, images or
 * web pages to QQ, QZone, Sina Weibo and WeChat. Each method looks up the platform by name and
 * attaches a PlatformActionListener that passes outcomes to the caller's ShareCallback under a
 * platform name. Only then does it build ShareParams and call share or authorize, so the listener
 * is in place before the request starts. The QQ, QZone and WeChat paths first check that the
 * matching client package is installed; if it is not, they show a prompt dialog and return without
 * calling back. One instance is shared through getInstance.
 */
package com.prinerex.openplatform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinerex.bean.WeiboFriendList;
import com.prinerex.common.dialog.CommonDialog;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.image.SystemUtils;
import app.base.share.ShareCallback;

import java.io.File;
import java.util.HashMap;

public class PlatformLogic extends QsModel {
    public static final  String TAG                                = "PlatformLogic";
    public static final  String WECHAT_SHARE_TYPE_FRIEND           = "Wechat";
    public static final  String WECHAT_SHARE_TYPE_MOMENT           = "WechatMoments";
    public               WeiboFriendList weiboFriendList;
    /**
     * Created on the first getInstance call and returned from then on.
     */
    public static        PlatformLogic   instance;

    public static PlatformLogic getInstance() {
        if (instance == null) instance = new PlatformLogic();
        return instance;
    }

    /**
     * PlatformActionListener 是第三方平台授权的回调，ShareCallback是自定义回调
     */
    public void bind(final String platformName, final ShareCallback callback) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Callers get back the platform name they passed rather than the SDK Platform
                // object; callback is used without a check, so it must be non-null.
                callback.onComplete(platformName);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callback.onError(platformName);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callback.onCancel(platformName);
            }
        });
        platform.SSOSetting(false);
        platform.authorize();
    }


    public boolean isBind(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Bound means the platform's stored token is non-null and not empty.
        return platform.getDb().getToken() != null && !platform.getDb().getToken().equals("");
    }

    public boolean unbind(String platformName) {
        // Becomes true once removeAccount returns normally; any exception from the lookup or the
        // removal is printed and yields false.
        boolean unbound = false;
        try {
            Platform platform = ShareSDK.getPlatform(platformName);
            platform.removeAccount(true);
            unbound = true;
        } catch (Exception e) {
            e.printStackTrace();
            return unbound;
        }
        return unbound;
    }

    /**
     * @param withText           true:发送分享文字 ；false：只发送图片
     * @param title              分享标题
     * @param text               分享描述
     * @param img                图片
     * @param titleUrl           网页地址
     * @param imgLocalOrOnline 图片地址类型，true:本地 ; false：网络图片
     * @param callback           分享结束回调
     */
    public void shareToQQ(boolean withText, String title, String text, String img, String titleUrl, boolean imgLocalOrOnline, final ShareCallback callback) {
        // When the QQ client is missing, the user sees a dialog and the callback is never invoked.
        if (!SystemUtils.isPackageInstalled("com.tencent.mobileqq")) {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("无法分享，您是否已安装QQ客户端？");
            builder.setPositiveButton(0, "好的");
            builder.show();
            return;
        }
        ShareSDK.removeCookieOnAuthorize(true);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // Unlike the QZone and WeChat paths, a null callback is tolerated here.
                if (callback != null)
                    callback.onCompleteShare(QQ.NAME);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (callback != null)
                    callback.onErrorShare(QQ.NAME);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (callback != null)
                    callback.onCancelShare(QQ.NAME);
            }
        });
        // Defaults to an image share; with withText false only the image below is set, and an
        // empty img leaves both image fields unset.
        int shareType = Platform.SHARE_IMAGE;
        Platform.ShareParams qzpp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(img)) {
            // imgLocalOrOnline picks the field: true treats img as a file path, false as a URL.
            if (imgLocalOrOnline) {
                qzpp.setImagePath(img);
                AppLog.error("", "share local img=" + img);
            } else {
                qzpp.setImageUrl(img);
                AppLog.error("", "share online img=" + img);
            }
        }
        if (withText) {
            AppLog.error("", "");
            // With text, the share type switches to 7, and title, link and text are added
            // alongside any image.
            shareType = 7;
            qzpp.setTitle(title);
            // A null link falls back to a fixed default address.
            titleUrl = (titleUrl == null) ? "http://www.shareapp.example" : titleUrl;
            qzpp.setTitleUrl(titleUrl);
            // Concatenating with "" turns a null text into the string "null".
            qzpp.setText("" + text);
        }
        // The type is applied only here, after the text block has had its chance to change it.
        qzpp.setShareType(shareType);
        platform.SSOSetting(false);
        platform.share(qzpp);
    }

    /**
     * @param withText           true:发送分享文字 ；false：只发送图片
     * @param title              分享标题
     * @param text               分享描述
     * @param img                图片
     * @param titleUrl           网页地址
     * @param imgLocalOrOnline 图片地址类型，true:本地 ; false：网络图片
     * @param callback           分享结束回调
     */
    public void shareToQzone(Context context, boolean withText, final boolean isInternal, String title, String text, String img, String titleUrl, boolean imgLocalOrOnline, final ShareCallback callback) {
        // A missing QQ client also blocks QZone sharing, with the same dialog and no callback.
        if (!SystemUtils.isPackageInstalled("com.tencent.mobileqq")) {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("无法分享，您是否已安装QQ客户端？");
            builder.setPositiveButton(0, "好的");
            builder.show();
            return;
        }
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // The callback is dereferenced without a check, so it must be non-null.
                callback.onCompleteShare(QZone.NAME);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callback.onErrorShare(QZone.NAME);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callback.onCancelShare(QZone.NAME);
            }
        });
        // No share type is set on these parameters, unlike in the other share methods.
        Platform.ShareParams qzpp = new Platform.ShareParams();
        if (withText) {
            qzpp.setText(text);
            qzpp.setTitle(title);
            // A null link becomes the default address, while the literal string "null" becomes a
            // real null so no link is set; other values pass through.
            titleUrl = (titleUrl == null) ? "http://www.shareapp.example" : titleUrl.equals("null") ? null : titleUrl;
            qzpp.setTitleUrl(titleUrl);
        }
        if (!TextUtils.isEmpty(img)) {
            if (imgLocalOrOnline) {
                qzpp.setImagePath(img);
                AppLog.error("", "share local img=" + img);
            } else {
                qzpp.setImageUrl(img);
                AppLog.error("", "share online img=" + img);
            }
        }
        platform.SSOSetting(false);
        platform.share(qzpp);
    }


    @ThreadPoint(ThreadType.WORK)
    public void shareToSina(String title, String content, String url, String img, boolean imgLocalOrOnline, ShareCallback listener) {
        ShareSDK.removeCookieOnAuthorize(true);
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        String sinaShareUrl = "http://www.shareapp.example";
        // Outcomes go through SinaActionListener, which tags every result with SinaWeibo.NAME.
        SinaActionListener sinaListener = new SinaActionListener(this, listener);
        platform.setPlatformActionListener(sinaListener);
        String shareContent;
        // Example: content "Hi" and url "u" give "Hi u"; with no url, the default address is
        // appended directly with no space between.
        if (url == null || url.equals("")) {
            shareContent = content + sinaShareUrl;
        } else {
            shareContent = content + " " + url;
        }
        L.i(TAG, "share content =" + shareContent);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareContent);
        sp.setTitle(title);
        // Any non-empty img makes this an image share; otherwise it is a text share.
        if (!TextUtils.isEmpty(img)) {
            sp.setShareType(Platform.SHARE_IMAGE);
            if (imgLocalOrOnline) {
                sp.setImagePath(img);
                L.i(TAG, "share local img=" + img);
            } else {
                // An online image is resolved through the image helper to a local file; if no such
                // file exists, no image path is set but the type stays SHARE_IMAGE.
                File file = QsHelper.getImageHelper().createRequest().getImageFile(img);
                L.i(TAG, "share online img=" + img);
                if (file != null && file.exists()) {
                    sp.setImagePath(file.getPath());
                }
            }
        } else {
            sp.setShareType(Platform.SHARE_TEXT);
        }
        platform.share(sp);
    }

    /**
     * shareType is used as the platform name, such as WECHAT_SHARE_TYPE_FRIEND or
     * WECHAT_SHARE_TYPE_MOMENT.
     */
    public void shareToWeChat(Context context, String shareType, String title, String text, String titleUrl, String img, boolean imgLocalOrOnline, boolean isWeb, final ShareCallback callback) {
        Platform platform = ShareSDK.getPlatform(shareType);
        // The platform is looked up before this check; a missing WeChat client shows the dialog
        // and returns without a callback.
        if (!SystemUtils.isPackageInstalled("com.tencent.mm")) {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("无法分享，您是否已安装微信客户端？");
            builder.setPositiveButton(0, "好的");
            builder.show();
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            		// Only errors reach the callback; completion is just logged, and cancellation
            		// does nothing.
            		AppLog.error("","onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors are reported as Wechat.NAME whatever shareType was passed, moments
                // included.
                callback.onErrorShare(Wechat.NAME);
                throwable.printStackTrace();
            		AppLog.error("","onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // A web share carries title, text, link and an image; the image field is set even when img
        // is empty.
        if (isWeb) {
            Platform.ShareParams spp = new Platform.ShareParams();
            spp.setTitle(title);
            spp.setText(text);
            spp.setShareType(Platform.SHARE_WEBPAGE);
            spp.setUrl(titleUrl);
            if (imgLocalOrOnline)
                spp.setImagePath(img);
            else
                spp.setImageUrl(img);
            platform.SSOSetting(false);
            platform.share(spp);
        } else {
            // Otherwise the share is text only, unless a non-empty img makes it an image share.
            int wechatShareType = Platform.SHARE_TEXT;
            Platform.ShareParams wechat = new Platform.ShareParams();
            wechat.setText(text);
            wechat.setTitle(title);
            if (!TextUtils.isEmpty(img)) {
                wechatShareType = Platform.SHARE_IMAGE;
                if (imgLocalOrOnline) {
                    wechat.setImagePath(img);
                } else {
                    wechat.setImageUrl(img);
                }
            }
            wechat.setShareType(wechatShareType);
            platform.SSOSetting(false);
            platform.share(wechat);
        }
    }
}

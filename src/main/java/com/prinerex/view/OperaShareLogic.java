/*
 * Shares a picture or a book-group link to one of five share targets, chosen by the Share_Type_*
 * codes 0 to 4. The constructor stores the context, the picture URL or path, and the local-picture
 * flag, and every share method reads those three fields. doShareFontPic first records the share
 * through ShareManager and then runs the same per-target dispatch as doSharePic. doShareBookgroup
 * instead builds a share URL, tags it with a per-target type code and sends it with a title and
 * description. Most targets go through the PlatformLogic singleton; the Sina case of the picture
 * methods starts ShareBookActivity instead.
 */
package com.prinerex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.function.writingcopyfinish.ShareBookActivity;
import com.prinerex.openplatform.PlatformLogic;
import com.garletix.qsbase.common.model.QsModel;

import app.font.util.ApiConfig;
import app.font.util.AppLog;
import app.account.UserSession;
import app.comment.ShareManager;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ClientInfo;
import app.image.SystemInfo;
import app.base.share.ShareCallback;

/**
 * The shared fields are public and read at call time, so changing mPicUrlOrPath or mShareLocalPic
 * after construction affects the next share.
 */
public class OperaShareLogic extends QsModel {
    public int mTempShareType;
    public int mTempShareContent;
    public String mTempEventName, mTempEventId, mBrushColor;
    /**
     * These codes are the shareType argument of every share method. A value outside 0..4 matches
     * no case, so nothing is shared, though doShareFontPic still records the share through
     * ShareManager.
     */
    public static final int Share_Type_Sina = 0;
    public static final int Share_Type_QQzone = 1;
    public static final int Share_Type_QQfriend = 2;
    public static final int Share_Type_WeChatFriend = 3;
    public static final int Share_Type_WeChatCircle = 4;
    public static final int Share_Content_FontOfEvent = 0;
    public static final int Share_Content_Font = 1;
    public String mPicUrlOrPath, mUserPhotoUrl, mUserName;
    public Context mContext;
    /**
     * Marks mPicUrlOrPath as a local path. It is sent as the img_local extra to ShareBookActivity
     * and passed to the Sina and WeChatCircle calls. The WeChatFriend calls pass true in that
     * argument position instead.
     */
    public boolean mShareLocalPic;

    public OperaShareLogic(Context cxt, String picurlorpath, boolean shareLocalPic) {
        mContext = cxt;
        mShareLocalPic = shareLocalPic;
        mPicUrlOrPath = picurlorpath;
    }

    /**
     * isShareFont picks ShareManager.shareFont or shareCopy; both get the picture id and the
     * current user number as strings and no callback. The switch below matches doSharePic case for
     * case, so a change to one switch should be mirrored in the other.
     */
    public void doShareFontPic(boolean isShareFont, String picId, int shareType) {
        if (isShareFont) {
            ShareManager.getInstance().shareFont(picId + "", UserSession.getInstance().getUserNumber() + "", null);
        } else {
            ShareManager.getInstance().shareCopy(picId + "", UserSession.getInstance().getUserNumber() + "", null);
        }
        switch (shareType) {
            case Share_Type_Sina:
                // Sina does not go through PlatformLogic here: ShareBookActivity receives the
                // picture through the img_local and img_url extras, plus share_platform 0 and a
                // fixed jump link.
                Intent intent = new Intent(mContext, ShareBookActivity.class);
                intent.putExtra("img_local", mShareLocalPic);
                intent.putExtra("img_url", mPicUrlOrPath);
                intent.putExtra("share_platform", 0);
                intent.putExtra("jump_url", "http://www.font-share.example");
                mContext.startActivity(intent);
                break;
            case Share_Type_QQzone:
                PlatformLogic.getInstance().shareToQzone(mContext, false, false, mContext.getString(R.string.view_opera_dlgshare_sharetitle_appname),
                        mContext.getString(R.string.view_opera_dlgshare_ucanwritinganicewordsanyway), mPicUrlOrPath, "null",
                        true, new ShareCallback());
                break;
            case Share_Type_QQfriend:
                PlatformLogic.getInstance().shareToQQ(false, mContext.getString(R.string.view_opera_dlgshare_sharetitle), "", mPicUrlOrPath, "http://www.font-share.example",
                        true, new ShareCallback());
                break;
            case Share_Type_WeChatFriend:
                // WeChat friend and moments use one method and differ only in the platform name
                // string. The friend case passes an empty first text and always true for the image
                // flag. The moments case passes the share title twice and forwards mShareLocalPic.
                PlatformLogic.getInstance().shareToWeChat(mContext, "Wechat", "", mContext.getString(R.string.view_opera_dlgshare_sharetitle),
                        "http://www.font-share.example", mPicUrlOrPath, true, false, new ShareCallback());
                break;
            case Share_Type_WeChatCircle:
                PlatformLogic.getInstance().shareToWeChat(mContext, "WechatMoments", mContext.getString(R.string.view_opera_dlgshare_sharetitle),
                        mContext.getString(R.string.view_opera_dlgshare_sharetitle),
                        "http://www.font-share.example", mPicUrlOrPath, mShareLocalPic, false, new ShareCallback());
                break;
        }
    }

    /**
     * Same dispatch as the second half of doShareFontPic, without the ShareManager record.
     */
    public void doSharePic(int shareType) {
        switch (shareType) {
            case Share_Type_Sina:
                Intent intent = new Intent(mContext, ShareBookActivity.class);
                intent.putExtra("img_local", mShareLocalPic);
                intent.putExtra("img_url", mPicUrlOrPath);
                intent.putExtra("share_platform", 0);
                intent.putExtra("jump_url", "http://www.font-share.example");
                mContext.startActivity(intent);
                break;
            case Share_Type_QQzone:
                PlatformLogic.getInstance().shareToQzone(mContext, false, false, mContext.getString(R.string.view_opera_dlgshare_sharetitle_appname),
                        mContext.getString(R.string.view_opera_dlgshare_ucanwritinganicewordsanyway), mPicUrlOrPath, "null",
                        true, new ShareCallback());
                break;
            case Share_Type_QQfriend:
                PlatformLogic.getInstance().shareToQQ(false, mContext.getString(R.string.view_opera_dlgshare_sharetitle), "", mPicUrlOrPath, "http://www.font-share.example",
                        true, new ShareCallback());
                break;
            case Share_Type_WeChatFriend:
                PlatformLogic.getInstance().shareToWeChat(mContext, "Wechat", "", mContext.getString(R.string.view_opera_dlgshare_sharetitle),
                        "http://www.font-share.example", mPicUrlOrPath, true, false, new ShareCallback());
                break;
            case Share_Type_WeChatCircle:
                PlatformLogic.getInstance().shareToWeChat(mContext, "WechatMoments", mContext.getString(R.string.view_opera_dlgshare_sharetitle),
                        mContext.getString(R.string.view_opera_dlgshare_sharetitle),
                        "http://www.font-share.example", mPicUrlOrPath, mShareLocalPic, false, new ShareCallback());
                break;
        }
    }

    /**
     * Builds the base link from the set id, the client software value and the OS version; each
     * case then appends its own type code. Example: bgId 42 shared to QQfriend gives the base URL
     * ending in set_id=42&clientSW=...&sys=...&type=3.
     */
    public void doShareBookgroup(int shareType, int bgId, String bgName) {
        String html = ApiConfig.apiUrl + "?m=Share&a=worksetshare&set_id=" + bgId + "&clientSW=" + ClientInfo.getClientSw(FontApplication.getInstance()) + "&sys=" + SystemInfo.getOsVersion();
        AppLog.error("", "html = " + html);
        // The title is the bookgroup_share_top string followed by the group name in angle
        // brackets, so bgName Poems yields that prefix plus <Poems>.
        String title = mContext.getString(R.string.bookgroup_share_top) + "<" + bgName + ">";
        String Content = mContext.getString(R.string.share_bookgroup_content);
        switch (shareType) {
            case Share_Type_Sina:
                // Type codes per target are Sina 5, Qzone 4, QQ friend 3, WeChat friend 1 and
                // moments 2. url is declared in this case and reassigned in the later ones,
                // because all cases of a switch share one scope.
                String url = html + "&type=5";
                // Sina is the only target with its own callbacks, and its body text is the title
                // plus the content. Each callback hides the loading indicator and shows a toast on
                // the UI thread, so mContext must be an Activity or the cast throws
                // ClassCastException.
                PlatformLogic.getInstance().shareToSina(title, title + Content, url, mPicUrlOrPath, mShareLocalPic, new ShareCallback() {
                    @Override
                    public void onCancelShare(String info) {
                        super.onCancelShare(info);
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingHelper.create(mContext).hideLoading();
                                ToastUtil.show(R.string.finish_share_canceled);
                            }
                        });
                    }

                    @Override
                    public void onErrorShare(String info) {
                        super.onErrorShare(info);
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingHelper.create(mContext).hideLoading();
                                ToastUtil.show(R.string.finish_share_failed);
                            }
                        });
                    }

                    @Override
                    public void onCompleteShare(String info) {
                        super.onCompleteShare(info);
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingHelper.create(mContext).hideLoading();
                                ToastUtil.show(R.string.finish_share_success);
                            }
                        });
                    }
                });
                break;
            case Share_Type_QQzone:
                url = html + "&type=4";
                // Unlike the picture shares, the first boolean is true and the tagged url is
                // passed as the link.
                PlatformLogic.getInstance().shareToQzone(mContext, true, false, title, Content,
                        mPicUrlOrPath, url, true, new ShareCallback());
                break;
            case Share_Type_QQfriend:
                url = html + "&type=3";
                PlatformLogic.getInstance().shareToQQ(true,
                        title, Content, mPicUrlOrPath, url, true, new ShareCallback());
                break;
            case Share_Type_WeChatFriend:
                url = html + "&type=1";
                PlatformLogic.getInstance().shareToWeChat(mContext, "Wechat", title, Content,
                        url, mPicUrlOrPath, true, true, new ShareCallback());
                break;
            case Share_Type_WeChatCircle:
                url = html + "&type=2";
                PlatformLogic.getInstance().shareToWeChat(mContext, "WechatMoments", title, Content,
                        url, mPicUrlOrPath, mShareLocalPic, true, new ShareCallback());
                break;
        }
    }
}

/*
 * Collects share content through chained setters, opens its CommonShareDialog and sends the chosen
 * channel through ShareSDK. A tap in the dialog calls shareToChannel. That method checks the
 * network, notifies the listener and checks that the client app is installed. It then fills
 * Platform.ShareParams for that channel and passes them to applyShare. applyShare hands the work
 * to ThreadAspect's HTTP executor, and applyShare$body attaches the image and calls
 * platform.share. Fields are read when the share runs, not when the dialog opens, and
 * applyShare$body overwrites imageFile.
 */
package com.prinerex.common.dialog.share;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.image.SystemUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareBuilder {
    /**
     * Static join point describing applyShare's execution, built once in the static block and
     * attached to every applyShare call passed to ThreadAspect.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("ShareBuilder.java", ShareBuilder.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("11", "applyShare", "com.prinerex.common.dialog.share.ShareBuilder", "Platform:ShareType:Platform.ShareParams:ShareBuilder.ShareChannel", "platform:mShareType:shareParams:channel", "", "void"), 0);
    }

    public final CommonShareDialog dialog;
    public String titleUrl;//点击分享内容跳转的链接(注：仅微信、朋友圈使用，为空时使用url)
    public String momentsTitle;//标题，此参数为微信朋友圈单独设置分享出现的title
    public String imageUrl;
    /**
     * Besides the setter, applyShare$body replaces this with the file fetched from imageUrl or
     * with the PNG converted for QQ.
     */
    public File imageFile;
    public Bitmap imageBitmap;
    public String title;
    public String url;
    public String text;
    /**
     * The dialog only tests this for TYPE_OPEN_APP; the type actually sent to ShareSDK is chosen
     * per channel in shareToChannel.
     */
    public ShareType shareType;
    public OnShareListener shareListener;
    public String dialogTitle;
    /**
     * Null lets the dialog use its default set of buttons; otherwise only the listed channels stay
     * visible.
     */
    public ShareChannel[] channels;

    public enum ShareChannel {
        TYPE_WECHAT, TYPE_FRIEND_CIRCLE, TYPE_QQ_FRIEND, TYPE_QQ_SPACE, TYPE_WEIBO, TYPE_DOUYIN
    }

    public ShareBuilder(CommonShareDialog dialog) {
        this.dialog = dialog;
    }

    public ShareBuilder setDialogTitle(String title) {
        dialogTitle = title;
        return this;
    }

    //设置各分享渠道
    public ShareBuilder setChannels(ShareChannel[] channels) {
        this.channels = channels;
        return this;
    }  //设置需要分享的图片文件 - 优先于Bitmap--------------------------------------------------------------------------

    public ShareBuilder setImageFile(File file) {
        this.imageFile = file;
        return this;
    }  //设置需要分享的图片Bitmap - 其次---------------------------------------------------------------------------------

    public ShareBuilder setImageBitmap(Bitmap bitmap) {
        this.imageBitmap = bitmap;
        return this;
    }  //设置分享内容的监听------------------------------------------------------------------------------------------------

    public ShareBuilder setShareListener(OnShareListener listener) {
        shareListener = listener;
        return this;
    }  //设置需要分享的图片链接 - 最优先----------------------------------------------------------------------------------

    public ShareBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }  //设置需要分享的内容文字---------------------------------------------------------------------------------------

    public ShareBuilder setText(String content) {
        this.text = content;
        return this;
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }  //微信朋友圈单独使用的标题--------

    public ShareBuilder setMomentsTitle(String momentsTitle) {
        this.momentsTitle = momentsTitle;
        return this;
    }  //分享链接，为空时以图片方式分享---------

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareBuilder setShareType(ShareType type) {
        shareType = type;
        return this;
    }


    public ShareType getShareType() {
        return shareType;
    }

    /**
     * Both show methods pass this builder into the dialog, which must happen before the dialog
     * reads it in initData.
     */
    public void showDialog() {
        dialog.show(ShareBuilder.this);
    }


    public void showInActivity(FragmentActivity activity) {
        dialog.show(activity,ShareBuilder.this);
    }

    /**
     * @param channel 实际分享渠道
     */
    public void shareToChannel(ShareChannel channel) {
        // Without network the method stops here, before the listener is told anything.
        if (!QsHelper.isNetworkAvailable()) {
            QsToast.show(QsHelper.getString(R.string.network_bad));
            return;
        }
        L.i("ShareBuilder", "分享到:" + channel.name());
        // The listener fires before the install check, so it is notified even when the share is
        // then abandoned because the client app is missing.
        if (shareListener != null) {
            shareListener.onShare(channel);
        }
        ShareSDK.removeCookieOnAuthorize(true);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        switch (channel) {
            case TYPE_WECHAT:
                if (!ensureAppInstalled("com.tencent.mm")) return;
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // An empty url gives an image-only share with no url, title or text set. Otherwise
                // it is a web page whose link is titleUrl when set, or url.
                ShareType shareType2 = TextUtils.isEmpty(url) ? ShareType.TYPE_IMAGE : ShareType.TYPE_WEB_PAGE;
                if(shareType2 != ShareType.TYPE_IMAGE){
                    shareParams.setUrl(TextUtils.isEmpty(titleUrl) ? url : titleUrl);//分享路径
                    shareParams.setTitle(title);
                    shareParams.setText(text);
                }
                applyShare(wechat, shareType2, shareParams, channel);
                break;
            case TYPE_FRIEND_CIRCLE:
                if (!ensureAppInstalled("com.tencent.mm")) return;
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                ShareType shareType3 = TextUtils.isEmpty(url) ? ShareType.TYPE_IMAGE : ShareType.TYPE_WEB_PAGE;
                if(shareType3 != ShareType.TYPE_IMAGE){
                    shareParams.setUrl(TextUtils.isEmpty(titleUrl) ? url : titleUrl);//分享路径
                    // With title "T", text "X" and no momentsTitle, the share gets title "X" and
                    // text "T". When momentsTitle is set, no text is set at all.
                    if (TextUtils.isEmpty(momentsTitle)) {
                        //没有momentsTitle时，以内容文字作标题，标题作内容
                        shareParams.setTitle(text);
                        shareParams.setText(title);
                    } else {
                        shareParams.setTitle(momentsTitle);
                    }
                }
                applyShare(wechatMoments, shareType3, shareParams, channel);
                break;
            case TYPE_QQ_FRIEND:
                if (!ensureAppInstalled("com.tencent.mobileqq")) return;
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // QQ uses TYPE_APPS rather than a web page type when a url exists, and sets that
                // url as both the title link and the url.
                ShareType shareType4 = TextUtils.isEmpty(url) ? ShareType.TYPE_IMAGE : ShareType.TYPE_APPS;
                if(shareType4 != ShareType.TYPE_IMAGE){
                    String defUrl = "http://www.share-home.example";
                    shareParams.setTitleUrl(!TextUtils.isEmpty(url) ? url : defUrl);//分享路径
                    shareParams.setUrl(url);
                    shareParams.setTitle(title);
                    shareParams.setText(text);
                }
                applyShare(qq, shareType4, shareParams, channel);
                break;
            case TYPE_QQ_SPACE:
                if (!ensureAppInstalled("com.tencent.mobileqq")) return;
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                ShareType shareType5 = TextUtils.isEmpty(url) ? ShareType.TYPE_IMAGE : ShareType.TYPE_APPS;
                if(shareType5 != ShareType.TYPE_IMAGE){
                    String defUrl = "http://www.share-home.example";
                    shareParams.setUrl(url);
                    shareParams.setTitle(title);
                    shareParams.setText(text);
                    shareParams.setTitleUrl(!TextUtils.isEmpty(url) ? url : defUrl);//分享路径
                }
                applyShare(qzone, shareType5, shareParams, channel);
                break;
            case TYPE_WEIBO:
                String defUrl = "http://www.share-home.example";
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                // Always an image share, with no install check. Text "Hi" and url "u" give "Hi u";
                // null text gives just the link. An empty, non-null text gives " u", with the
                // leading space.
                ShareType shareType6 = ShareType.TYPE_IMAGE;
                //微博以图片方式分享，链接附加在内容文字后
                String weiboText;
                if (text == null) {
                    weiboText = !TextUtils.isEmpty(url) ? url : defUrl;
                } else {
                    weiboText = text + " " + (!TextUtils.isEmpty(url) ? url : defUrl);
                }
                shareParams.setTitle(title);
                shareParams.setText(weiboText);
                applyShare(sina, shareType6, shareParams, channel);
                break;
            // TYPE_DOUYIN lands here, so nothing is shared for it.
            default:
                break;
        }
    }

    /**
     * Used by the dialog in TYPE_OPEN_APP mode: it only reports the channel and performs no share
     * or network check.
     */
    public void notifyListener(ShareChannel channel) {
        if (shareListener!=null)shareListener.onShare(channel);
    }

    /**
     * Results are only logged; nothing is shown to the user, and the dialog has already been
     * dismissed by then.
     */
    public PlatformActionListener platformListener = new PlatformActionListener() {
        @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            L.i("ShareBuilder", "onComplete.........");
        }

        @Override public void onError(Platform platform, int i, Throwable throwable) {
            L.e("ShareBuilder", "onError........." + throwable.getMessage());
        }

        @Override public void onCancel(Platform platform, int i) {
            L.i("ShareBuilder", "onCancel.........");
        }
    };

    //未安装对应客户端时弹出提示并返回false
    public final boolean ensureAppInstalled(String packageName) {
        boolean appInstalled = SystemUtils.isPackageInstalled(packageName);
        if (!appInstalled) {
            String str = getClientName(packageName);
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("无法分享，您是否已安装" + str + "客户端？");
            builder.setPositiveButton(0, "好的");
            builder.show();
            return false;
        }
        return true;
    }

    /**
     * Only the QQ package gets "QQ"; every other package, which means the WeChat package as used
     * here, gets the WeChat label.
     */
    public final String getClientName(String packageName) {
        String name;
        if ("com.tencent.mobileqq".equals(packageName)) {
            name = "QQ";
        } else {
            name = "微信";
        }
        return name;
    }

    /**
     * Instead of running the body inline, it bundles the arguments and the join point into a
     * closure and hands it to ThreadAspect's HTTP executor check.
     */
    @ThreadPoint(ThreadType.HTTP) public final void applyShare(Platform platform, ShareType mShareType, Platform.ShareParams shareParams, ShareChannel channel) {
        // on the HTTP pool: on the caller's (main) thread the blocking image fetch gave null
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new ShareBuilder$AjcClosure1(new Object[]{this, platform, mShareType, shareParams, channel, Factory.makeJP(ajc$tjp_0, this, this, new Object[]{platform, mShareType, shareParams, channel})}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Forwards from the aspect closure to the real body on the target instance.
     */
    public static final void applyShare_aroundBody0(ShareBuilder target, Platform platform, ShareType mShareType, Platform.ShareParams shareParams, ShareChannel channel, JoinPoint point) {
        target.applyShare$body(platform, mShareType, shareParams, channel);
    }

    /**
     * Image priority: imageUrl first, then imageFile if it exists on disk, then imageBitmap. For
     * example, when both a url and a bitmap are set, only the fetched url file is shared.
     */
    private void applyShare$body(Platform platform, ShareType mShareType, Platform.ShareParams shareParams, ShareChannel channel) {
        // Silently skips the share if any of the required arguments is missing.
        if (platform == null || mShareType == null || shareParams == null) return;
        platform.SSOSetting(false);
        platform.setPlatformActionListener(platformListener);
        // The fetched file replaces imageFile, so the user's own file is dropped whenever imageUrl
        // is set.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageFile = QsHelper.getImageHelper().createRequest().getImageFile(imageUrl);
            shareParams.setImagePath(imageFile.getPath());
            L.i("ShareBuilder", "applyShare...... image url:" + imageUrl);
        } else if (imageFile != null && imageFile.exists()) {
            shareParams.setImagePath(imageFile.getPath());
            L.i("ShareBuilder", "applyShare...... image path:" + imageFile.getPath());
        } else {
            // No usable image at all ends the share with a toast, even for link shares.
            if (imageBitmap == null) {
                QsToast.show(R.string.view_opera_dlgfontcopynew_cannot_share);
                L.e("ShareBuilder", "未设置分享图片或图片下载中......");
                return;
            }
            // For QQ channels the bitmap is written as a PNG at quality 100 to a fixed cache file,
            // so each conversion overwrites the last one. The stream is closed in finally, and any
            // failure abandons the share.
            if (channel == ShareBuilder.ShareChannel.TYPE_QQ_FRIEND || channel == ShareBuilder.ShareChannel.TYPE_QQ_SPACE) {//qq不支持bitmap
                imageFile = new File(QsHelper.getApplication().getCacheDir(), "temp.png");
                try {
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    try {
                        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } finally {
                        fos.close();
                    }
                    shareParams.setImagePath(imageFile.getPath());
                    L.i("ShareBuilder", "applyShare...... image bitmap:" + imageBitmap + ", QQ not support Bitmap, so transform to File:" + imageFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                // Non-QQ channels take the bitmap in memory without writing a file.
                shareParams.setImageData(imageBitmap);
                L.i("ShareBuilder", "applyShare...... image bitmap:" + imageBitmap);
            }
        }

        // The type is set last, using the enum's integer code, just before ShareSDK sends the
        // share.
        shareParams.setShareType(mShareType.getType());
        L.i("ShareBuilder", "分享参数:" + shareParams.toString() + ", channel:" + channel.name());
        platform.share(shareParams);
    }
}

/*
 * Share-dialog listener that launches the installed app matching the fragment's chosen share type.
 * Each case names one app package: when that package is installed it is launched, and when it is
 * not, a toast asks the user to install that client before sharing. Nothing is sent to the
 * launched app here; the user only lands in it.
 */
package com.prinerex.bookdetail.fragment;

import com.prinerex.common.dialog.SimpleClickListener;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.PackageUtil;

public class ShareClickListener implements SimpleClickListener {
    public final BookDetailFragment fragment;

    public ShareClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The choice comes from the fragment's mShareType as it stands at click time; the clicked
        // position is ignored, and a type matching no case does nothing.
        switch (fragment.mShareType) {
            case TYPE_WEIBO:
                // Checking installation first keeps launchApp from being asked to open a package
                // that is absent; the else branch only informs the user.
                if (PackageUtil.isAppInstalled("com.sina.weibo")) {
                    PackageUtil.launchApp("com.sina.weibo");
                } else {
                    QsToast.show("请先安装微博客户端再分享");
                }
                break;
            case TYPE_WECHAT:
                if (PackageUtil.isAppInstalled("com.tencent.mm")) {
                    PackageUtil.launchApp("com.tencent.mm");
                } else {
                    QsToast.show("请先安装微信客户端再分享");
                }
                break;
            // TYPE_QQ_SPACE and TYPE_QQ_FRIEND check and launch the same package, so they behave
            // identically here, just as TYPE_WECHAT and TYPE_FRIEND_CIRCLE share one package.
            case TYPE_QQ_SPACE:
                if (PackageUtil.isAppInstalled("com.tencent.mobileqq")) {
                    PackageUtil.launchApp("com.tencent.mobileqq");
                } else {
                    QsToast.show("请先安装QQ客户端再分享");
                }
                break;
            case TYPE_QQ_FRIEND:
                if (PackageUtil.isAppInstalled("com.tencent.mobileqq")) {
                    PackageUtil.launchApp("com.tencent.mobileqq");
                } else {
                    QsToast.show("请先安装QQ客户端再分享");
                }
                break;
            // Same package and message as the TYPE_WECHAT case.
            case TYPE_FRIEND_CIRCLE:
                if (PackageUtil.isAppInstalled("com.tencent.mm")) {
                    PackageUtil.launchApp("com.tencent.mm");
                } else {
                    QsToast.show("请先安装微信客户端再分享");
                }
                break;
            // Last case; its toast names the short-video client, and with no default branch any
            // other type simply leaves the switch.
            case TYPE_DOUYIN:
                if (PackageUtil.isAppInstalled("com.ss.android.ugc.aweme")) {
                    PackageUtil.launchApp("com.ss.android.ugc.aweme");
                } else {
                    QsToast.show("请先安装抖音短视频客户端再分享");
                }
                break;
        }
    }
}

/*
 * Decides how WebViewActivity's WebView handles navigation and download requests.
 * shouldOverrideUrl sorts each URL by prefix: app deep links go to DeepLinkUtils, the listed
 * payment and other schemes go to an external ACTION_VIEW activity, http URLs are reloaded in the
 * same WebView with a Referer header, and anything else goes to a browsable app. The referer field
 * carries state between calls, because each branch past the empty-URL check stores the current URL
 * for the next load's header. onDownloadStar confirms through a dialog and then starts
 * AppUpdateService on a worker thread, tracking URLs in downloadingList to refuse repeats.
 */
package com.prinerex.web.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.service.AppUpdateService;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.DeepLinkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WebViewPresenter extends FontWriterPresenter<WebViewActivity> {
    /**
     * Created on the first download request; a URL is added when the user confirms it, and
     * onDownloadStar refuses any URL already present.
     */
    public  ArrayList<String> downloadingList;
    /**
     * Last URL seen by shouldOverrideUrl; when non-empty it is sent as the Referer header on the
     * next in-WebView load.
     */
    public  String            referer;


    /**
     * Case-sensitive prefix match, so "Tel:" does not match "tel:"; an empty or null URL gives
     * false.
     */
    private boolean isPayEvent(String url) {
        if (TextUtils.isEmpty(url)) return false;

        return url.startsWith("weixin://wap/pay?") //微信支付
                || url.startsWith("alipays://")   //支付宝支付
                || url.startsWith("mailto://")   //电子邮件
                || url.startsWith("tel:")        //拨打电话
                || url.startsWith("oaps:")
                || url.startsWith("hwt:")
                || url.startsWith("theme:")     //主题
                || url.startsWith("themedetail:")     //主题
                || url.startsWith("dianping://");
    }

    /**
     * Returns false when startActivity throws, for example ActivityNotFoundException when no
     * installed app handles the scheme.
     */
    private boolean openThirdApp(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getView().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean openBrowsableApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Only activities that declare the BROWSABLE category can match this intent.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            getView().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false without loading or touching referer when the activity has no WebView.
     */
    private boolean setRefererThenLoadUrl(String url) {
        WebView webView = getView().getWebView();
        if (webView != null) {
            if (!TextUtils.isEmpty(referer)) {
                HashMap<String, String> header = new HashMap<>();
                header.put("Referer", referer);
                webView.loadUrl(url, header);
            } else {
                webView.loadUrl(url);
            }
            // Set after loadUrl so the header just sent names the previous page: going from page A
            // to page B sends "Referer: A" and leaves referer as B.
            referer = url;
            return true;
        }
        return false;
    }

    public void onDownloadStar(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        L.i(initTag(), "***********   WebView 请求下载");
        L.i(initTag(), "***********   url:" + url);
        L.i(initTag(), "***********   userAgent:" + userAgent);
        L.i(initTag(), "***********   contentDisposition:" + contentDisposition);
        L.i(initTag(), "***********   mimeType:" + mimeType);
        L.i(initTag(), "***********   contentLength:" + contentLength);

        // The log lines above run even for an empty URL; the request is only dropped here.
        if (TextUtils.isEmpty(url)) return;
        if (downloadingList == null) downloadingList = new ArrayList<>();
        if (downloadingList.contains(url)) {
            QsToast.show("下载中，请勿重复下载！");
            return;
        }

        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        // Size uses integer division into whole megabytes: 5,000,000 bytes gives 4882 after the
        // first division and 4 after the second, so "4MB" is shown; a length of zero or less shows
        // 0.
        builder.setMessage("下载内容：\r\n" + contentDisposition + "\r\n大小：" + (contentLength > 0 ? contentLength / 1024 / 1024 : 0) + "MB");
        builder.setPositiveButton(0, "下载");
        builder.setNegativeButton(1, "取消");
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int which) {
                // 0 is the id given to the positive download button; the cancel button (1) does
                // nothing.
                if (which == 0) {
                    QsToast.show("开始下载");
                    // Recorded before the worker task runs, so a second request for the same URL
                    // is refused even while the service is starting.
                    downloadingList.add(url);
                    QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If starting the service throws, the exception is only printed
                                // and the URL stays in downloadingList.
                                startDownload(url, mimeType);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        builder.show();
    }

    private void startDownload(String downloadUrl, String mimeType) {
        // The URL and MIME type travel to AppUpdateService under these two extra keys.
        Intent serviceIntent = new Intent(getContext(), AppUpdateService.class);
        serviceIntent.putExtra("app_update_download_url", downloadUrl);
        serviceIntent.putExtra("app_update_mimetype", mimeType);
        getView().getContext().startService(serviceIntent);
    }

    /**
     * true为终结
     */
    public boolean shouldOverrideUrl(String url) {
        // An empty URL returns false and leaves referer unchanged.
        if (TextUtils.isEmpty(url)) return false;

        if (L.isEnable()) L.i(initTag(), "shouldOverrideUrl......referer:" + referer);
        if (L.isEnable()) L.i(initTag(), "shouldOverrideUrl... url:" + url);

        // The order matters: the tenpay host must be tested before the general "http" check, which
        // would otherwise catch it.
        if (DeepLinkUtils.isAppScheme(url)) {
            DeepLinkUtils.handleDeepLink(Uri.parse(url));
            referer = url;
            return true;
        } else if (isPayEvent(url)) {
            referer = url;
            return openThirdApp(url);
        } else if (url.startsWith("https://wx.tenpay.com")) {
            // The release string is compared exactly, so only these two releases take this path.
            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                // on Android 4.4.3 / 4.4.4 the WebView loads the page itself
                referer = url;
                return false;
            } else {
                return setRefererThenLoadUrl(url);
            }
        } else if (url.startsWith("http")) {
            // This covers both http and https; it returns false only when there is no WebView.
            return setRefererThenLoadUrl(url);
        } else {
            // Remaining schemes, such as an unknown custom scheme, go to a browsable activity; the
            // result is false if none can handle it.
            referer = url;
            return openBrowsableApp(url);
        }
    }
}

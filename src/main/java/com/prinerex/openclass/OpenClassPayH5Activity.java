/*
 * Hosts a payment page in a WebView. initData configures the view, installs PayWebViewClient and
 * loads mPayUrl, so mPayUrl and the view fields must be set before it runs. The client routes each
 * navigation in one of three ways. App-scheme links go to another app as ACTION_VIEW intents and
 * set onJumpedWx, which makes the next onResume close the screen. Links on the payment host are
 * reloaded with a Referer header, and anything else is loaded in place. After onDestroy sets
 * onBacked, the client drops every further navigation.
 */
package com.prinerex.openclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.image.ClientInfo;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.garletix.qsbase.common.log.L;

import java.util.HashMap;
import java.util.Map;

public class OpenClassPayH5Activity extends BaseABActivity {
    public String   mPayUrl;
    public String   mPayReferer;
    public String   mPaySuccessUrl;
    /**
     * Set only in onDestroy; once true, shouldOverrideUrlLoading returns true for every URL
     * without loading anything.
     */
    public boolean  onBacked;
    /**
     * Set when a URL is handed to another app; when the user comes back, onResume sees it and
     * finishes this activity.
     */
    public boolean  onJumpedWx;
    public WebView  web_pay;
    public TextView tv_actionbar_title;

    @Override public int layoutId() {
        return R.layout.activity_open_class_pay_webview;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle intentData) {
        super.initData(intentData);
        tv_actionbar_title.setText("等待支付");

        web_pay.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        final WebSettings webSettings = web_pay.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBlockNetworkImage(false);
        webSettings.setTextZoom(100);
        // Keeps the platform's default agent string and appends the client suffix, so the page
        // receives both.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ClientInfo.getUserAgentSuffix());

        web_pay.setWebViewClient(new PayWebViewClient());
        web_pay.loadUrl(mPayUrl);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        onBacked = true;
    }

    @Override public void onResume() {
        super.onResume();
        if (onJumpedWx) {
            finish();
        }
    }

    @Override public void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }

    public class PayWebViewClient extends WebViewClient {
        @Override public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels on any certificate error, so that page does not load.
            handler.cancel();
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i("test", "shouldOverrideUrlLoading+ url: " + url);
            // Returning true without a load means nothing is shown for this URL.
            if (onBacked) return true;
            try {
                // Each listed prefix is opened by another app via ACTION_VIEW. If no app can
                // handle it, startActivity throws, the catch returns true, and onJumpedWx is
                // already set, so the next resume still closes the page.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://") || url.startsWith("mailto://")
                        || url.startsWith("tel:") || url.startsWith("dianping://")) {
                    onJumpedWx = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith("https://wx.tenpay.com")) {
                    // On any release other than these two, the URL is loaded again with
                    // mPayReferer as the Referer header. Returning true stops the WebView's own
                    // header-less load.
                    if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", mPayReferer);
                        view.loadUrl(url, extraHeaders);
                        return true;
                    } else {
                        // 4.4.3、4.4.4 交由 WebView 自行加载
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            // All other URLs load into this same WebView. True is returned because that load has
            // already been issued here.
            view.loadUrl(url);
            return true;
        }
    }
}

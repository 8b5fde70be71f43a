/*
 * Shows an H5 page in a BridgeWebView. initData checks mUrl and the network, then initWebView sets
 * up the view, page callbacks and bridge handlers before the URL loads, so the handlers exist when
 * the page first calls them. Through the bridge, openWx opens the customer service QR dialog and
 * shareIconState shows or hides the share button. Back steps through web history before closing,
 * and the web view follows the activity's resume, pause and destroy.
 */
package com.prinerex.openvideo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.resp.ModelOpenClassHtmlWXInfo;
import com.prinerex.openvideo.dialog.CustomerServiceDialog;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.ClientInfo;
import app.util.ScreenUtils;

/**
 * 描述：直播 分班 课堂页（H5，由 WebViewActivity 遇到 jump=classes 的链接时打开）
 */
@Presenter(FontWriterPresenter.class)
public class OpenVideoClasslistWebViewActivity extends BaseActivity<FontWriterPresenter> {
    /**
     * Checked for null in onBackPressed and the lifecycle callbacks.
     */
    public BridgeWebView web_view;
    public ImageView iv_share;
    /**
     * Page address. It must be non-empty when initData runs, or the activity shows a toast and
     * finishes.
     */
    public String mUrl;

    @Override
    public int layoutId() {
        return R.layout.activity_open_video_classlist_webview;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (TextUtils.isEmpty(mUrl)) {
            QsToast.show("传参错误");
            activityFinish();
            return;
        }
        // When offline, the error view is shown and initWebView and loadUrl never run.
        if (!QsHelper.isNetworkAvailable()) {
            showErrorView();
            QsToast.show(R.string.network_bad);
            return;
        }
        initWebView();
        L.i(initTag(), "initData.....url:" + mUrl);
        web_view.loadUrl(mUrl);
    }

    private void initWebView() {
        // Wide viewport plus overview mode lay the page out at its own width and zoom it to fit
        // the screen. setTextZoom(100) keeps the system font size from rescaling the page.
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setTextZoom(100);
        // Appends the client's suffix to the default user agent instead of replacing it.
        web_view.getSettings().setUserAgentString(web_view.getSettings().getUserAgentString() + ClientInfo.getUserAgentSuffix());
        // Subclassing BridgeWebViewClient and calling super keeps the bridge's own handling. The
        // overrides only switch between the content and error views.
        web_view.setWebViewClient(new BridgeWebViewClient(web_view) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showContentView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorView();
                QsToast.show(R.string.network_bad);
            }
        });
        web_view.registerHandler("openWx", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A second tap in quick succession returns without replying to the page.
                if (ScreenUtils.isDoubleClick()) return;
                ModelOpenClassHtmlWXInfo info = null;
                try {
                    // Malformed JSON is caught and leaves info null, which leads to the screenshot
                    // toast below.
                    info = new Gson().fromJson(data, ModelOpenClassHtmlWXInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null && !TextUtils.isEmpty(info.wechat_pic)) {
                    // The page is told "success" only when a QR image address is present.
                    // Otherwise it gets no reply.
                    function.onCallBack("success");
                    new CustomerServiceDialog().show(info.wechat_pic);
                } else {
                    QsToast.show("请手动截屏并打开微信进入“扫一扫");
                }
            }
        });
        web_view.registerHandler("shareIconState", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //传false隐藏分享按钮，其他显示
                iv_share.setVisibility("false".equals(data) ? View.GONE : View.VISIBLE);
                // Replies "true" whatever value was sent.
                function.onCallBack("true");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes back in page history first, and only closes the activity when no history is left.
        if (web_view != null && web_view.canGoBack()) {
            web_view.goBack();
        } else {
            activityFinish();
        }
    }

    @Override
    public void onViewClick(View v) {
        if (ScreenUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_close:
                activityFinish();
                break;
            case R.id.iv_share:
                // Falls back to the app name when the page has no title yet, and to mUrl when the
                // web view reports no URL. The title is passed as both of the first two arguments.
                String title = TextUtils.isEmpty(web_view.getTitle()) ? getString(R.string.app_name) : web_view.getTitle();
                getPresenter().requestShare(title, title, web_view.getUrl() == null ? mUrl : web_view.getUrl(), (String) null);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (web_view != null) web_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (web_view != null) web_view.onPause();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        if (web_view != null) web_view.destroy();
        super.onDestroy();
    }
}

/*
 * Hosts a WebView page whose URL, title and share fields are set before initData runs; an empty
 * URL closes the page, and a URL containing jump=classes is handed to the class-list activity
 * instead. initWebView installs PageWebViewClient and ChromeClient, which report back through the
 * activity's fields. Page events drive the progress bar and switch between the content and error
 * views, and received titles set the action bar and may replace the default share description.
 * File chooser requests park their callback in valueCallbackArr or valueCallback until
 * onActivityResult answers it. URL interception, downloads and sharing go to WebViewPresenter, and
 * full-screen video is shown by laying a FullscreenHolder over the window's decor view.
 */
package com.prinerex.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.widget.WebViewProgressBar;
import com.prinerex.openvideo.OpenVideoClasslistWebViewActivity;
import com.prinerex.web.presenter.WebViewPresenter;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.web.constants.AppConstants;
import app.image.ClientInfo;

/**
 * description ：web页面
 */

@Presenter(value = WebViewPresenter.class)
public class WebViewActivity extends BaseABActivity<WebViewPresenter> implements DownloadListener {
    public WebView web_view;
    public TextView tv_actionbar_title;
    public TextView tv_actionbar_right;
    public WebViewProgressBar progressbar;
    public FrameLayout fullscreenContainer;
    public ValueCallback<Uri> valueCallback;
    public ValueCallback<Uri[]> valueCallbackArr;
    /**
     * Request codes that let onActivityResult tell the array-based chooser started by
     * onShowFileChooser from the single-Uri chooser started by openFileChooser.
     */
    public static final int REQUEST_CODE_CHOOSE_FILE_HI = 100;
    public static final int REQUEST_CODE_CHOOSE_FILE_LOW = 101;

    /**
     * Set when a timeout or connect error shows the error view; while it is true, onPageFinished
     * no longer switches back to the content view, and nothing in this class resets it.
     */
    public boolean timeOut;
    /**
     * Shared fill-parent params, used both for the full-screen container and for the custom view
     * placed inside it.
     */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while a page's custom view is shown full screen; showCustomView and
     * hideCustomView test it so views are neither stacked nor removed twice.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;


    public WebView getWebView() {
        return web_view;
    }

    public String shareTitle;
    public String shareDescribe;
    public String shareUrl;
    public String shareImageUrl;
    public String mTitle;
    public String mUrl;


    @Override
    public int layoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Checked first because the later contains and Uri.parse calls need a value; the page
        // closes rather than showing a blank view.
        if (TextUtils.isEmpty(mUrl)) {
            QsToast.show("参数传递错误,导致当前页面关闭, 请谅解！");
            activityFinish();
            return;
        }
        // Class-list links finish this page and open OpenVideoClasslistWebViewActivity with the
        // URL under bk_open_video_url, so none of the setup below runs for them.
        if (mUrl.contains("jump=classes")) {//直播 分班 课堂 单独结束Activity
            activityFinish();
            Bundle bundle = new Bundle();
            bundle.putString("bk_open_video_url", mUrl);
            intent2Activity(OpenVideoClasslistWebViewActivity.class, bundle);
            return;
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = AppConstants.appName;
        }
        // This fallback text is also the marker that ChromeClient.onReceivedTitle compares
        // against, so a page title replaces the description only when no description was supplied.
        if (TextUtils.isEmpty(shareDescribe)) {
            shareDescribe = "指耕不辍 汉字不冷";
        }
        // The share button appears only when a share URL exists, since the share click in
        // onViewClick passes shareUrl to the presenter.
        if (!TextUtils.isEmpty(shareUrl)) {
            tv_actionbar_right.setVisibility(View.VISIBLE);
            tv_actionbar_right.setText(getString(R.string.share));
        } else {
            tv_actionbar_right.setVisibility(View.GONE);
        }
        // Must run before loadUrl so the clients, settings and user agent apply to the first
        // request.
        initWebView();
        progressbar.setColor(getResources().getColor(R.color.font_red));
        Uri uri = Uri.parse(mUrl);
        if (TextUtils.isEmpty(uri.getScheme())) {
            mUrl = "http://" + mUrl;
            L.i(initTag(), "initData...... url scheme is empty so add http scheme");
        }
        L.i(initTag(), "initData.....url:" + mUrl);
        web_view.loadUrl(mUrl);//加载链接
        // Content is shown at once; onPageFinished shows it again unless a timeout or connect
        // error has switched to the error view.
        showContentView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setAppCacheEnabled(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setAllowFileAccess(true);        // 设置可以访问文件
        web_view.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        web_view.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        // The client suffix is appended to the system user agent rather than replacing it, so
        // pages still receive the normal browser string.
        String ua = web_view.getSettings().getUserAgentString();
        web_view.getSettings().setUserAgentString(ua + ClientInfo.getUserAgentSuffix());
        web_view.setWebChromeClient(new ChromeClient());
        web_view.setWebViewClient(new PageWebViewClient());
        web_view.setDownloadListener(this);
        web_view.getSettings().setDomStorageEnabled(true);
        // Fixed at 100 so the system font size setting does not rescale page text.
        web_view.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0以上混合内容只允许图片、音视频，不允许脚本
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result is delivered only on RESULT_OK with a data Uri; a cancel or empty result falls
        // to the else branch, which answers any pending callback with null.
        if (intent != null && intent.getData() != null && resultCode == Activity.RESULT_OK) {//有返回时才执行
            Uri uri = intent.getData();
            if (requestCode == REQUEST_CODE_CHOOSE_FILE_HI) {
                L.i(initTag(), "onActivityResult hi..... requestCode:" + requestCode + ", resultCode:" + resultCode + ", uri:" + uri);
                Uri[] results = null;
                // From Lollipop up, parseResult builds the array from the result intent; on older
                // versions the single data Uri is wrapped in a one-element array.
                if (isHeightVersion()) {
                    results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                } else {
                    results = new Uri[]{uri};
                }
                valueCallbackArr.onReceiveValue(results);
                // Cleared after delivery so a later empty result cannot answer the same callback a
                // second time.
                valueCallbackArr = null;
            } else if (requestCode == REQUEST_CODE_CHOOSE_FILE_LOW) {
                L.i(initTag(), "onActivityResult low..... requestCode:" + requestCode + ", resultCode:" + resultCode + ", uri:" + uri);
                valueCallback.onReceiveValue(uri);
                valueCallback = null;
            }
        } else {
            // Null tells WebView the selection was cancelled, so the page can ask again; both
            // fields are cleared whichever one was pending.
            if (valueCallbackArr != null) {
                valueCallbackArr.onReceiveValue(null);
            }
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
            valueCallbackArr = null;
            valueCallback = null;
        }
    }

    private boolean isHeightVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onResume() {
        super.onResume();
        web_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        web_view.onPause();
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and child views removed before destroy, and destroy runs before
        // super.onDestroy.
        web_view.stopLoading();
        web_view.removeAllViews();
        web_view.destroy();
        super.onDestroy();
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is null-checked because these callbacks come from the WebView, not
            // from the activity lifecycle.
            if (progressbar != null) {
                progressbar.onProgressStarted();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finish event with an empty URL is ignored and leaves the progress bar and views
            // unchanged.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (progressbar != null) {
                progressbar.onProgressCompleted();
            }
            // After a timeout or connect error, the error view stays up even though the page
            // reports that it has finished.
            if (!timeOut) {
                showContentView();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only timeout and connect failures switch to the error view; other error codes leave
            // the current view as it is.
            if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_CONNECT) {
                showErrorView();
                timeOut = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load rather than letting it proceed.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i(initTag(), "shouldOverrideUrlLoading(1).......request:" + url);
            // A true result means the presenter handled the URL and the WebView will not load it;
            // false lets the WebView navigate.
            if (getPresenter().shouldOverrideUrl(url)) {
                return true;
            }
            return getPresenter().shouldOverrideUrl(url);
        }

        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // For a null request this falls back to the default WebViewClient behaviour instead of
            // asking the presenter.
            if (request == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            L.i(initTag(), "shouldOverrideUrlLoading(2).......request:" + request.getUrl().toString());
            return getPresenter().shouldOverrideUrl(request.getUrl().toString());
        }
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            L.i(initTag(), "onReceivedTitle......title:" + title);
            // A title passed in through mTitle wins over the page's own title for every page
            // loaded.
            setActivityTitle(TextUtils.isEmpty(mTitle) ? title : mTitle, 0);
            // Only the default description is overwritten, so a description supplied by the caller
            // survives every title change.
            if ("指耕不辍 汉字不冷".equals(shareDescribe)) {
                shareDescribe = title;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            L.i(initTag(), "onShowFileChooser hi..........");
            // The callback is kept until onActivityResult answers it under
            // REQUEST_CODE_CHOOSE_FILE_HI; returning true tells WebView the chooser is handled
            // here.
            valueCallbackArr = filePathCallback;
            Intent intent = null;
            if (isHeightVersion()) {
                // createIntent reflects the accept types requested by the page; the fallback asks
                // for any openable image.
                intent = fileChooserParams.createIntent();
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            }
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE_HI);
            return true;
        }

        /**
         * Not an override: older WebView versions call this method directly, and its single-Uri
         * callback is answered under REQUEST_CODE_CHOOSE_FILE_LOW.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFiles, String acceptType, String capture) {
            L.i(initTag(), "onShowFileChooser low ..........");
            valueCallback = uploadFiles;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(i, REQUEST_CODE_CHOOSE_FILE_LOW);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        /**
         * 视频加载时进程loading
         */
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame, so nothing is drawn while a video loads.
            FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            return frameLayout;
        }
    }

    @Override
    @Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // The download details go to the presenter unchanged.
        getPresenter().onDownloadStar(url, userAgent, contentDisposition, mimeType, contentLength);
    }

    @Override
    public void setActivityTitle(Object title, int position) {
        super.setActivityTitle(title, position);
        // String.valueOf turns a null title into the text null rather than throwing.
        tv_actionbar_title.setText(String.valueOf(title));
    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.vg_actionbar_right:
                // With an image URL the presenter receives that URL; otherwise the launcher icon
                // is decoded and passed as the share image.
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    getPresenter().requestShare(shareTitle, shareDescribe, shareUrl, shareImageUrl);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    getPresenter().requestShare(shareTitle, shareDescribe, shareUrl, bitmap);
                }
                break;
        }
    }

    /**
     * WebView 能后退则后退，否则关闭页面
     */
    private void applyBack(WebView webView) {
        // A null WebView is treated as having no history, so the page closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activityFinish();
        }
    }

    /**
     * 全屏显示网页中的自定义视图（如视频）
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while a custom view is already showing is refused by telling its
        // callback the view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The holder goes onto the decor view, so it covers the action bar and the whole layout,
        // not just the WebView.
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new WebViewActivity.FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 退出全屏自定义视图
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // The status bar and layout are restored before the callback is told, so the page gets its
        // video back into a normal window.
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        web_view.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏容器界面
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // The black background fills any space around a video that does not match the screen's
            // aspect ratio.
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps taps from reaching the views under the full-screen
            // overlay.
            return true;
        }
    }

    /**
     * 设置是否全屏
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags with the FLAG_FULLSCREEN mask changes only that bit: a value of 0 clears it and
        // shows the status bar, while the flag itself sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

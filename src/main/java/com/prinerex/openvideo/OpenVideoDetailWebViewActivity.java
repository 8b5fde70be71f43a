/*
 * Hosts a course detail page in a JsBridge WebView. initData checks classId and the network, sets
 * up the WebView, then asks the presenter for course data; updateView stores that data and loads
 * its H5 url. The page calls the handlers getIds, openWx, shareIconState and applePayment, and the
 * activity calls backView and paymentAndroidCallback on the page; payment payloads both ways are
 * XOR-ed with a fixed key and Base64-encoded. Each ThreadPoint method hands its static
 * *_aroundBody body to ThreadAspect on the main, work or HTTP executor. Full-screen video covers
 * the window's decor view with a black holder.
 */
package com.prinerex.openvideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelOpenClassHtmlWXInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassPayOrder;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetail;
import com.prinerex.common.model.UserConfig;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.prinerex.openvideo.dialog.CustomerPayDialog;
import com.prinerex.openvideo.presenter.OpenVideoDetailWebViewPresenter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.font.util.StoragePaths;
import app.image.ClientInfo;
import app.image.FileIO;
import app.image.ImageEncodeUtils;
import app.image.ImageUtils;
import app.image.SystemUtils;
import app.model.detail.TextDetail2;
import app.util.AesUtil;
import app.util.EncryptionHelper;
import app.util.ScreenUtils;
import app.util.XorCipher;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：webview 详情页
 */
@Presenter(OpenVideoDetailWebViewPresenter.class)
public class OpenVideoDetailWebViewActivity extends BaseActivity<OpenVideoDetailWebViewPresenter> {
    /**
     * Static join point descriptors, one for each ThreadPoint method. ajc$preClinit fills them in,
     * and each intercepted method passes its own descriptor to Factory.makeJP; they are null until
     * the static initializer has run.
     */
    public static JoinPoint.StaticPart ajc$tjp_8 = null;
    public static JoinPoint.StaticPart ajc$tjp_7 = null;
    public static JoinPoint.StaticPart ajc$tjp_6 = null;
    public static JoinPoint.StaticPart ajc$tjp_5 = null;
    public static JoinPoint.StaticPart ajc$tjp_4 = null;
    public static JoinPoint.StaticPart ajc$tjp_3 = null;
    public static JoinPoint.StaticPart ajc$tjp_2 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Runs when the class loads, so all nine descriptors exist before any instance method
        // builds a join point from them.
        ajc$preClinit();
    }

    /**
     * Describes each intercepted method by modifiers, name, declaring class, parameter types and
     * names, and return type, matching the methods requestShare through askPayResult below.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenVideoDetailWebViewActivity.java", OpenVideoDetailWebViewActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestShare", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "share", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "title:content:shareUrl:icon", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveQr", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "java.lang.String", "picUrl", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "savePic", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "java.lang.String", "filePathSrc", "", "void"), 0);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateView", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "ModelOpenVideoDetail", "data", "", "void"), 0);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showPayDlg", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "java.lang.String", "diamondsLeft", "", "void"), 0);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "jumpToPayH5", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "ModelOpenClassPayOrder", "payData", "", "void"), 0);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPayFinished", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "java.lang.String:java.lang.String", "code:orderNumber", "", "void"), 0);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "askPayResult", "com.prinerex.openvideo.OpenVideoDetailWebViewActivity", "java.lang.String", "payOrderNum", "", "void"), 0);
    }
    /**
     * Public, like the fields below, because the static *_aroundBody bodies read and write them
     * through the activity reference.
     */
    public BridgeWebView web_view;
    public ImageView iv_close, iv_share;
    public String mReferer;                 //防止页面跳转时，referer信息丢失
    public String classId;                  //课程id
    /**
     * Set by updateView; getIds, sharing, the pay dialog, the pay listener and startPay all read
     * mData.info, so they expect the detail request to have completed.
     */
    public ModelOpenVideoDetail mData;//课程数据
    /**
     * Created by showPayDlg; jumpToPayH5 and onPayFinished dismiss it, and onEvent refreshes it.
     */
    public CustomerPayDialog mPayDlg;       //支付方式选择dlg
    /**
     * Non-null only between jumpToPayH5 opening the pay page and the next onResume, which checks
     * that order once and then clears it.
     */
    public ModelOpenClassPayOrder mPayData;

    /**
     * Full-screen video state: a non-null customView means a full-screen view is showing,
     * fullscreenContainer is the holder attached to the decor view, and customViewCallback tells
     * the WebView when the view is gone.
     */
    public View customView;
    public FrameLayout fullscreenContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Match-parent params shared by the video view inside the holder and the holder inside the
     * decor view.
     */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Reset when the detail request starts, when the H5 load starts and when a page finishes, so
     * each timing message shows the time since the previous stage.
     */
    public long mTimeMills;  //记录时间差

    /**
     * Back-press outcomes keyed by the timestamp string sent to the page: the value is "init"
     * until the page answers, then it becomes the first field of the page's answer.
     */
    public HashMap<String, String> mBackPressedEvents = new HashMap<>();
    public String mBackPressedTimeMillsLast;   //最后按下的时间戳

    @Override
    public int layoutId() {
        return R.layout.activity_open_video_detail_webview;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    /**
     * The back key and the close icon both go through backPressed, so the page decides first
     * whether the activity closes.
     */
    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * Asks the page through backView whether to close, with a one-second fallback. Example: key
     * 1700 is stored as init; an answer of "false-1700" stores false and nothing closes,
     * "true-1700" finishes the activity, and if init is still stored after 1000 ms the fallback
     * finishes it.
     */
    private void backPressed() {
        mBackPressedTimeMillsLast = System.currentTimeMillis() + "";
        mBackPressedEvents.put(mBackPressedTimeMillsLast, "init");
        // The fallback reads mBackPressedTimeMillsLast only when it fires, so a second press
        // within the second makes it check the newer key.
        QsHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("init".equals(mBackPressedEvents.get(mBackPressedTimeMillsLast))) {
                    L.e(initTag(), "--------------------------- waiting 1second, jsbridge not callback，" + " then finish");
                    activityFinish();
                }
            }
        }, 1000L);
        // The timestamp is sent so the page can echo it back and the answer can be matched to its
        // map entry.
        web_view.callHandler("backView", mBackPressedTimeMillsLast, new CallBackFunction() {
            @Override
            public void onCallBack(String result) {
                L.i(initTag(), "on back pressed   reult=" + result);
                // The answer is expected as result-timestamp: index 1 selects the map entry and
                // index 0 is the decision.
                String[] strings = result.split("-");
                mBackPressedEvents.put(strings[1], strings[0]);
                // Any answer other than the exact string false closes the activity; runOnUiThread
                // puts the finish on the main thread whichever thread delivers the callback.
                if (!"false".equals(strings[0])) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activityFinish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Routes HTML5 video full-screen requests to showCustomView and hideCustomView, and passes
     * page titles to L.i.
     */
    public class ChromeClient extends WebChromeClient {
        /**
         * Supplies an empty match-parent frame as the view shown while full-screen video buffers.
         */
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(OpenVideoDetailWebViewActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        public void onHideCustomView() {
            hideCustomView();
        }

        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            L.i(initTag(), "onReceivedTitle......title:" + title);
        }
    }

    /**
     * Extends the bridge client so the super calls keep the bridge's own url handling, and adds
     * Referer carrying, custom scheme hand-off, error views and timing.
     */
    public class DetailWebViewClient extends BridgeWebViewClient {

        public DetailWebViewClient(BridgeWebView webView) {super(webView);}

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reveals the content view once a page is done, passes the elapsed time since
            // mTimeMills to L.i, then restarts the timer.
            super.onPageFinished(view, url);
            showContentView();
            long end = System.currentTimeMillis();
            L.i(initTag(), "time:" + end + "   网页加载完成，耗时：" + (end - mTimeMills));
            mTimeMills = System.currentTimeMillis();
        }

        /**
         * Reloads url with the previous page as Referer, then makes url the referer for the next
         * hop. Example: on page A, a link to B loads B with Referer A, and mReferer becomes B.
         */
        private void loadWithReferer(WebView view, String url) {
            Map<String, String> header = new HashMap<>();
            header.put("Referer", mReferer);
            view.loadUrl(url, header);
            mReferer = url;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            L.i(initTag(), "onReceivedError");
            showErrorView();
            QsToast.show(R.string.network_bad);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i(initTag(), "shouldOverrideUrlLoading+ url: " + url);
            if (handleCustomScheme(view, this, url)) return true;
            if (url.startsWith("http") && !TextUtils.isEmpty(mReferer)) {
                loadWithReferer(view, url);
                return true;
            }
            mReferer = url;

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            L.i(initTag(), "shouldOverrideUrlLoading(2).......request:" + (request == null ? "null" : request.toString()));
            if (request == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            L.i(initTag(), "shouldOverrideUrlLoading(2).......request:" + request.getUrl().toString());
            String url = request.getUrl().toString();
            if (handleCustomScheme(view, this, url)) {
                return true;
            }
            if (request.getUrl().toString().startsWith("http") && !TextUtils.isEmpty(mReferer)) {
                loadWithReferer(view, request.getUrl().toString());
                return true;
            }

            mReferer = request.getUrl().toString();
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * 处理特殊协议跳转
         */
        private boolean handleCustomScheme(WebView view, BridgeWebViewClient webViewClient, String url) {

            // Returns true when the url was handled here and must not load in the WebView; false
            // lets the caller apply the Referer rules.
            try {
                // The listed app schemes are sent to the system as ACTION_VIEW intents. The weixin
                // pay scheme first checks that the WeChat package is installed, and stops with a
                // toast if it is not.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel:") || url.startsWith("oaps:") || url.startsWith("hwt:") || url.startsWith("theme:") || url.startsWith("themedetail:") || url.startsWith("dianping://")) {

                    // Recorded as the referer even though the WebView does not load this url.
                    mReferer = url;

                    if (url.startsWith("weixin://wap/pay?")) {
                        if (!SystemUtils.isPackageInstalled("com.tencent.mm")) {
                            QsToast.show("请安装微信");
                            return true;
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // startActivity throws when no app handles the scheme; the catch below then
                    // returns true so the link is dropped.
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("https://wx.tenpay.com") && !"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", mReferer);
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            } catch (Exception e) {
                // A link that fails here still counts as handled, so the WebView does not load it.
                mReferer = url;
                e.printStackTrace();
                return true;
            }
            return false;
        }
    }


    /**
     * Black full-window frame shown behind a full-screen video.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returning true consumes touches the video view leaves unhandled, so they do not pass
            // to the views beneath.
            return true;
        }

    }

    /**
     * 视频播放全屏
     **/
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        OpenVideoDetailWebViewActivity.this.getWindow().getDecorView();
        // Casting the decor view to FrameLayout lets the holder be added over the whole window,
        // above the activity content.
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // customView is the flag both methods test; it is set only after the holder is attached,
        // so a second show is refused until hide runs.
        customView = view;
        setFullScreen(true);
        // Kept so hideCustomView can tell the WebView the view was hidden.
        customViewCallback = callback;
    }

    /**
     * 隐藏视频全屏
     */
    private void hideCustomView() {
        // Nothing to undo unless showCustomView succeeded.
        if (customView == null) {
            return;
        }

        // Restores the system bars, removes the holder and its video from the decor, and clears
        // state so the next show is accepted. The WebView is then notified through the saved
        // callback.
        setFullScreen(false);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        web_view.setVisibility(View.VISIBLE);
    }


    private void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            hideBottomUIMenu();
        } else {
            showBottomUIMenu();
        }
    }

    /**
     * On KitKat and later, hides the navigation bar in sticky immersive mode: a swipe shows the
     * bars briefly, then they hide again.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * On KitKat and later, replaces the flags with a stable layout and a light status bar, which
     * drops the hide-navigation and immersive flags set above.
     */
    public void showBottomUIMenu() {
        //显示虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreenFix();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        L.i(initTag(), "initData.... classId:" + classId);
        if (TextUtils.isEmpty(classId)) {
            QsToast.show("传参错误");
            activityFinish();
            return;
        }
        if (!QsHelper.isNetworkAvailable()) {
            showErrorView();
            QsToast.show(R.string.network_bad);
            return;
        }
        // The WebView is configured before requestData because updateView later loads the H5 url
        // into it, and its clients and handlers must already be in place.
        initWebView();
        mTimeMills = System.currentTimeMillis();
        L.i(initTag(), "time:" + mTimeMills + "   开始请求详情接口");
        getPresenter().requestData(classId);
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped, cleared and destroyed before the base teardown; it cannot be
        // used after this.
        web_view.stopLoading();
        web_view.removeAllViews();
        web_view.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPayData != null) {
            getPresenter().checkPayOrder(mPayData.data.orderNumber + "", false);
            mPayData = null;
        }
        // Resumes the WebView paused in onPause.
        web_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        web_view.onPause();
    }

    /**
     * Sets WebView options, appends the app's user-agent suffix, installs both clients and
     * registers the four bridge handlers the page calls.
     */
    private void initWebView() {
        web_view.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        web_view.getSettings().setLoadWithOverviewMode(true);// 缩小至屏幕大小
        web_view.getSettings().setAppCacheEnabled(true);
        web_view.getSettings().setAllowFileAccess(true);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setVerticalScrollBarEnabled(false);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setTextZoom(100);
        String ua = web_view.getSettings().getUserAgentString();
        // The suffix is appended to the default agent string, so the page sees both parts.
        web_view.getSettings().setUserAgentString(ua + ClientInfo.getUserAgentSuffix());

        L.e("test", "ua + AppUtil.getWebViewUserAgnet()=" + ua + ClientInfo.getUserAgentSuffix());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content.
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_view.setWebChromeClient(new ChromeClient());
        // DetailWebViewClient extends BridgeWebViewClient, which the registerHandler and
        // callHandler traffic below goes through.
        web_view.setWebViewClient(new DetailWebViewClient(web_view));

        // Answers with userId-classId-channelId, XOR-ed with the fixed key bytes and
        // Base64-encoded. An exception, for example when mData is still null, is only printed and
        // the page gets no answer.
        web_view.registerHandler("getIds", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    L.i(initTag(), "time:" + System.currentTimeMillis() + "  监听到JsBridge 获取ids");
                    function.onCallBack(ImageEncodeUtils.encodeBase64(XorCipher.xor((UserConfig.getInstance().getUserId() + "-" + classId + "-" + mData.info.channel_id).getBytes(), "YOUR_CIPHER_KEY".getBytes())));
                    L.i(initTag(), "time:" + System.currentTimeMillis() + "  通过JsBridge 返回ids");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Parses the page's JSON. When it has a wechat_pic, this answers success, shows loading
        // and saves the QR image, which ends in savePic opening WeChat. Otherwise, or if parsing
        // fails, a toast asks the user to screenshot and scan manually.
        web_view.registerHandler("openWx", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ScreenUtils.isDoubleClick()) return;
                L.i(initTag(), "data=" + data);

                try {
                    ModelOpenClassHtmlWXInfo info = new Gson().fromJson(data, ModelOpenClassHtmlWXInfo.class);
                    if (!TextUtils.isEmpty(info.wechat_pic)) {
                        function.onCallBack("success");
                        loading();
                        saveQr(info.wechat_pic);
                    } else {
                        QsToast.show("请手动截屏并打开微信进入“扫一扫");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show("请手动截屏并打开微信进入“扫一扫");
                }
            }
        });
        // Only the exact string false hides the share icon; any other value, including null, shows
        // it. The page is answered with true.
        web_view.registerHandler("shareIconState", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ScreenUtils.isDoubleClick()) return;
                try {
                    L.i(initTag(), "time:" + System.currentTimeMillis() + "  监听到JsBridge shareIconState data =" + data);
                    //传false隐藏分享按钮，其他显示
                    if ("false".equals(data)) {
                        iv_share.setVisibility(View.GONE);
                    } else {
                        iv_share.setVisibility(View.VISIBLE);
                    }
                    function.onCallBack("true");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sends a -1 result through onPayFinished first, then answers the page with a fixed
        // success JSON encoded the same way and starts the payment flow with startPay.
        web_view.registerHandler("applePayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onPayFinished("-1", "");
                if (ScreenUtils.isDoubleClick()) return;
                try {
                    L.i(initTag(), "time:" + System.currentTimeMillis() + "  监听到JsBridge applePayment data =" + data);
                    String str = "{\"code\":\"200\",\"msg\":\"成功\",\"data\":{}}";
                    byte[] encrypt = XorCipher.xor(str.getBytes(), "YOUR_CIPHER_KEY".getBytes());
                    // XOR with the key bytes, then Base64 with NO_WRAP, so the page gets a single
                    // line with no line breaks.
                    function.onCallBack(new String(Base64.encode(encrypt, Base64.NO_WRAP)));
                    startPay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        if (ScreenUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_close:
                backPressed();
                break;
            case R.id.iv_share:
                requestShare();
                break;
        }
    }

    /**
     * Each call builds a join point and passes a closure over requestShare_aroundBody0 to
     * ThreadAspect.onCheckNetHttpExecutor. Anything thrown is rethrown unchecked through rethrow$.
     */
    @ThreadPoint(ThreadType.HTTP)
    private void requestShare() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            Object[] args = {this, point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenVideoDetailWebViewActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Does nothing unless details are loaded and have a share_url. The title and description come
     * from the course and teacher names, with a trial suffix when haveFreeVideo is true; the link
     * comes from getClassUrl.
     */
    public static final void requestShare_aroundBody0(OpenVideoDetailWebViewActivity activity, JoinPoint point) {
        if (activity.mData != null && !TextUtils.isEmpty(activity.mData.info.share_url)) {
            String title = "书法课程-" + activity.mData.info.course_name;
            String content = activity.mData.info.teacher_name + "主讲" + activity.mData.info.course_name + (activity.mData.info.haveFreeVideo() ? "，免费试听" : "");
            String icon = activity.mData.info.teacher_pic;
            String shareUrl = activity.getClassUrl();
            activity.share(title, content, shareUrl, icon);
            L.i(activity.initTag(), "requestShareEvent.....shareUrl:" + shareUrl);
        }
    }

    /**
     * Same dispatch as requestShare, but the closure over share_aroundBody2 goes to
     * ThreadAspect.onMainExecutor.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void share(String title, String content, String shareUrl, String icon) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{title, content, shareUrl, icon});
            Object[] args = {this, title, content, shareUrl, icon, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenVideoDetailWebViewActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Passes null as the second argument, and passes mData.info.share_url_wx next to the signed
     * link.
     */
    public static final void share_aroundBody2(OpenVideoDetailWebViewActivity activity, String title, String content, String shareUrl, String icon, JoinPoint point) {
        activity.getPresenter().requestShare(title, null, content, shareUrl, activity.mData.info.share_url_wx, icon);
    }

    private String getClassUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelId", mData.info.channel_id);
        map.put("courseId", mData.info.course_id);
        map.put("client_type", "app");
        map.put("t", AesUtil.getServerTime() + "");
        String encryptionStr = EncryptionHelper.signAndEncrypt(map);
        String info = Uri.encode(encryptionStr);
        String url;
        if (mData.info.share_url.contains("#")) {
            Uri uri = Uri.parse(mData.info.share_url);
            url = uri.getScheme() + "://" + uri.getHost() + uri.getPath() + "?#" + uri.getFragment() + "?p=" + info;
        } else {
            url = mData.info.share_url + "?p=" + info;
        }
        return url;
    }

    /**
     * Sends saveQr_aroundBody4 to ThreadAspect.onWorkExecutor, since its body downloads a file.
     */
    @ThreadPoint(ThreadType.WORK)
    private void saveQr(String picUrl) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, picUrl);
            Object[] args = {this, picUrl, point};
            ThreadAspect.aspectOf().onWorkExecutor(new OpenVideoDetailWebViewActivity$AjcClosure5(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Downloads to a timestamp-named png in the temp image folder and passes the path to savePic.
     * On any failure savePic gets null, so the failure path still reaches loadingClose.
     */
    public static final void saveQr_aroundBody4(OpenVideoDetailWebViewActivity activity, String picUrl, JoinPoint point) {
        try {
            String picPath = StoragePaths.imgTempDir + System.currentTimeMillis() + ".png";
            FileIO.downloadToFile(picUrl, picPath);
            activity.savePic(picPath);
        } catch (Exception e) {
            e.printStackTrace();
            activity.savePic(null);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void savePic(String filePathSrc) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, filePathSrc);
            Object[] args = {this, filePathSrc, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenVideoDetailWebViewActivity$AjcClosure7(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * With a file, copies it to the gallery and tries to open WeChat for scanning; a false return
     * from openWXApp becomes an exception, so it shares the scan-manually toast. A null path shows
     * the save-failed toast. Each branch ends in loadingClose, closing the loading started in
     * openWx.
     */
    public static final void savePic_aroundBody6(OpenVideoDetailWebViewActivity activity, String filePathSrc, JoinPoint point) {
        if (filePathSrc != null) {
            ImageUtils.copyToGallery(filePathSrc, false);
            try {
                IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
                if (wxapi.isWXAppInstalled()) {
                    boolean result = wxapi.openWXApp();
                    if (!result) throw new Exception("open wx error");
                } else {
                    QsToast.show("请安装微信");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                QsToast.show("请打开微信进入“扫一扫”");
            }
        } else {
            QsToast.show("图片保存失败");
        }
        activity.loadingClose();
    }

    /**
     * The presenter delivers detail data here; the body goes through ThreadAspect.onMainExecutor
     * because it touches views and the WebView.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateView(ModelOpenVideoDetail data) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, data);
            Object[] args = {this, data, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenVideoDetailWebViewActivity$AjcClosure9(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Stores the data first so the handlers and pay flow can read it. It then shows the error view
     * when detail_h5_url is empty, or restarts the timer and loads that url.
     */
    public static final void updateView_aroundBody8(OpenVideoDetailWebViewActivity activity, ModelOpenVideoDetail data, JoinPoint point) {
        activity.mData = data;
        if (TextUtils.isEmpty(data.info.detail_h5_url)) {
            activity.showErrorView();
        } else {
            long end = System.currentTimeMillis();
            L.i(activity.initTag(), "time:" + end + "   初始化耗时：" + (end - activity.mTimeMills) + "   开始加载H5网页");
            activity.mTimeMills = System.currentTimeMillis();
            activity.web_view.loadUrl(activity.mData.info.detail_h5_url);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showPayDlg(String diamondsLeft) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, diamondsLeft);
            Object[] args = {this, diamondsLeft, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenVideoDetailWebViewActivity$AjcClosure11(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a new dialog on each call, wires it to mPayDlgListener, and shows it with the
     * remaining balance and the course data.
     */
    public static final void showPayDlg_aroundBody10(OpenVideoDetailWebViewActivity activity, String diamondsLeft, JoinPoint point) {
        activity.mPayDlg = new CustomerPayDialog();
        activity.mPayDlg.setCustomerPayDialogListener(activity.mPayDlgListener);
        activity.mPayDlg.show(diamondsLeft, activity.mData);
    }

    /**
     * Turns the chosen pay method id and amount into a pay-order request for this course and
     * channel.
     */
    public CustomerPayDialog.CustomerPayDialogListener mPayDlgListener = new CustomerPayDialog.CustomerPayDialogListener() {
        @Override
        public void onDoPay(String id, String pay_num) {
            getPresenter().getPayOrder(mData.info.course_id, id, pay_num, mData.info.channel_id);
        }
    };

    /**
     * With no network, shows the error view and stops. Free courses request an order at once with
     * id and amount 0, for example a sub_price of 0.00 parses to 0. Paid courses, such as 19.9,
     * call requestUserInfo instead.
     */
    private void startPay() {
        if (!QsHelper.isNetworkAvailable()) {
            showErrorView();
            QsToast.show(R.string.network_bad);
            return;
        }
        if (ScreenUtils.toFloatSafe(mData.info.sub_price) <= 0) {
            getPresenter().getPayOrder(mData.info.course_id, "0", "0", mData.info.channel_id);
        } else {
            getPresenter().requestUserInfo();
        }
    }

    /**
     * Handles the page's reply to paymentAndroidCallback. Only for code 200 is the reply parsed as
     * BaseModel, with a refresh-error toast when its result is not 200; parse failures are only
     * printed.
     */
    public static class PaymentCallback implements CallBackFunction {
        private final String code;

        public PaymentCallback(OpenVideoDetailWebViewActivity activity, String code) {
            this.code = code;
        }

        @Override
        public void onCallBack(String data) {
            L.e("test", "data=" + data);

            try {
                if ("200".equals(code)) {
                    BaseModel info = new Gson().fromJson(data, BaseModel.class);
                    if (!"200".equals(info.getResult())) {
                        QsToast.show("页面刷新错误，请退出重试");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void jumpToPayH5(final ModelOpenClassPayOrder payData) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, payData);
            Object[] args = {this, payData, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenVideoDetailWebViewActivity$AjcClosure13(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Expects showPayDlg to have created mPayDlg. It dismisses the dialog, stores the order for
     * onResume to check, and opens the H5 pay activity with the pay page, success path and referer
     * as extras.
     */
    public static final void jumpToPayH5_aroundBody12(OpenVideoDetailWebViewActivity activity, ModelOpenClassPayOrder payData, JoinPoint point) {
        activity.mPayDlg.dismiss();
        activity.mPayData = payData;
        Intent intent = new Intent(activity, OpenClassPayH5Activity.class);
        intent.putExtra("bk_url_pay_success", activity.mPayData.data.paySuccessCallBackPath);
        intent.putExtra("bk_url", activity.mPayData.data.htmlPath);
        intent.putExtra("bk_url_pay_referer", activity.mPayData.data.referer);
        activity.startActivity(intent);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onPayFinished(final String code, String orderNumber) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, code, orderNumber);
            Object[] args = {this, code, orderNumber, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenVideoDetailWebViewActivity$AjcClosure15(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Code 200 dismisses the dialog if attached, posts a TextDetail2 with empty text, shows a
     * success toast and reports the order number. Any other code is reported with an empty order
     * number, for example code 500 sends {"code":"500",...,"orderNumber":""}. The JSON is XOR-ed
     * and Base64-encoded before it goes to the page.
     */
    public static final void onPayFinished_aroundBody14(OpenVideoDetailWebViewActivity activity, String code, String orderNumber, JoinPoint point) {
        try {
            String data;
            if ("200".equals(code)) {
                if (activity.mPayDlg != null && activity.mPayDlg.isAdded()) activity.mPayDlg.dismiss();
                // The empty text means onEvent below leaves the dialog as it is.
                QsHelper.eventPost(new TextDetail2(""));
                QsToast.show("购买成功");
                data = String.format("{\"code\":\"200\",\"msg\":\"\",\"data\":{\"orderNumber\":\"%s\"}}", orderNumber);
            } else {
                data = String.format("{\"code\":\"%s\",\"msg\":\"\",\"data\":{\"orderNumber\":\"\"}}", code);
            }
            L.e("test", "request=" + data);
            byte[] encrypt = XorCipher.xor(data.getBytes(), "YOUR_CIPHER_KEY".getBytes());
            String encryptStr = new String(Base64.encode(encrypt, Base64.NO_WRAP));
            activity.web_view.callHandler("paymentAndroidCallback", encryptStr, new PaymentCallback(activity, code));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void askPayResult(final String payOrderNum) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, payOrderNum);
            Object[] args = {this, payOrderNum, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenVideoDetailWebViewActivity$AjcClosure17(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * After a 2000 ms delay, closes loading and asks whether payment was completed. Only the
     * positive button, position 0, calls checkPayOrder for this order with true; the negative
     * button does nothing.
     */
    public static final void askPayResult_aroundBody16(OpenVideoDetailWebViewActivity activity, String payOrderNum, JoinPoint point) {
        L.e("test", "askPayResult===========");
        QsHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.loadingClose();
                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("提示");
                builder.setMessage("是否完成付款？");
                builder.setPositiveButton(0, "是");
                builder.setNegativeButton(1, "否");
                builder.setClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            activity.getPresenter().checkPayOrder(payOrderNum, true);
                        }
                    }
                });
                builder.show();
            }
        }, 2000L);
    }

    /**
     * Refreshes the open pay dialog with the event text. Empty text, or no attached dialog,
     * changes nothing, and any exception is only printed.
     */
    @Subscribe
    public void onEvent(TextDetail2 event) {
        L.i(initTag(), "onEvent OnDiamondsUpdate 收到新消息........");
        try {
            if (!TextUtils.isEmpty(event.text) && mPayDlg != null && mPayDlg.isAdded()) {
                mPayDlg.refresh(event.text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave methods that declare none.
     * The RuntimeException return type only lets call sites write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Shows one of two screens, chosen in initData by whether the launching extras hold
 * "share_platform". With that key, it shares an image and user-edited text to one of four
 * third-party platforms through PlatformLogic. Without it, a background task in drawShowJPG builds
 * a 640x640 copybook preview from a background image and the user's written character images,
 * checking each image against Md5RecordCache. The finished bitmap is stored in mBitmapBackground,
 * and MSG_DRAW_FINISH hands it to ResultHandler on the UI thread, which shows and saves it. Share
 * results come back through mShareListener, which moves each outcome onto the UI thread before
 * touching views.
 */
package com.prinerex.function.writingcopyfinish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.openplatform.PlatformLogic;
import com.garletix.qsbase.common.utils.QsHelper;

import app.image.ImageUtils;
import app.image.DeviceUtil;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.util.FileUtils;
import app.comment.Md5RecordCache;
import app.comment.StrokeLayout;
import app.account.UserSession;
import app.base.share.ShareCallback;
import app.font.util.AppLog;
import app.font.util.ThreadPool;

import java.io.File;

/**
 * Holds both modes in one activity; mIsShareThirdPltform records which mode initData chose, and
 * the click handler reads it later.
 */
public class ShareBookActivity extends BaseABActivity {
    public static final String TAG = "ShareBookActivity";

    public EditText editText;
    public Button shareButton;
    public ImageView showView;

    public String font_description;
    public ResultHandler handler;

    /**
     * Static, so it is shared by every instance of this activity rather than held per screen.
     */
    public static int mEventTakepartId = -1;

    public String mJumpUrl = "";//跳转链接Url
    public boolean mShareApp = false; //分享app抬头为应用分享
    public boolean mShareEvent = false;//分享活动显示结果url

    /**
     * Written by the drawShowJPG worker thread and read on the UI thread only after
     * MSG_DRAW_FINISH arrives, so the message is what orders the write before the read.
     */
    public Bitmap mBitmapBackground;

    public String mFontId;
    public Context mContext;
    public int layout_type;
    public float brush_width;
    public int brush_color;
    public int brush_type;
    public int subject_id;
    public String mTimeDraftLong;
    public String pic_files;
    public boolean mRedrawLogo;

    public boolean mIsShareThirdPltform;
    public int mSharePlatform;
    public String mShareImgUrl;
    public boolean mShareImgLocal;
    public boolean mIsShownTip;

    /**
     * Message codes for ResultHandler; each one selects a separate branch of handleMessage, so
     * they must stay distinct.
     */
    public static final int MSG_DRAW_FINISH = 336;
    public static final int MSG_SAVE_SUCCESS = 337;
    public static final int MSG_SAVE_FAILED = 338;
    public static final int MSG_NET_FALSE = 339;
    public static final int MSG_NET_EXCEPTION = 341;
    public static final int MSG_DRAW_ERROR_CHECK_FAILED = 342;

    /**
     * These values are compared against the int extra "share_platform", so the launching screen
     * must pass one of them; any other value matches no case in either switch below.
     */
    public static final int SHARE_SINA = 0;
    public static final int SHARE_QQ = 1;
    public static final int SHARE_WEICHAT = 2;
    public static final int SHARE_QQ_FRIEND = 3;

    /**
     * The share SDK may report outcomes off the main thread, so every callback posts its view and
     * toast work through runOnUiThread. Only a completed share closes the activity; cancel and
     * error leave it open so the user can retry.
     */
    public ShareCallback mShareListener = new ShareCallback() {
        @Override
        public void onCancelShare(String platform) {
            super.onCancelShare(platform);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(ShareBookActivity.this).hideLoading();
                    ToastUtil.show(R.string.finish_share_canceled);
                }
            });
        }

        @Override
        public void onErrorShare(String platform) {
            super.onErrorShare(platform);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(ShareBookActivity.this).hideLoading();
                    ToastUtil.show(R.string.finish_share_failed);
                }
            });
        }

        @Override
        public void onCompleteShare(String platform) {
            super.onCompleteShare(platform);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(ShareBookActivity.this).hideLoading();
                    ToastUtil.show(R.string.finish_share_success);
                    finish();
                }
            });
        }
    };

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_sharebook_activity;
    }

    /**
     * Must run before any use of editText, showView or shareButton, since these fields are null
     * until here; it also sets the default title through titleShow.
     */
    private void initViews() {
        showView = (ImageView)findViewById(R.id.share_show);
        editText = (EditText)findViewById(R.id.description);

        shareButton = (Button)findViewById(R.id.share_upload);
        shareButton.setOnClickListener(mListener);
        titleShow();
    }

    public View.OnClickListener mListener = new View.OnClickListener() {

        // The same listener serves both the upload button and the action-bar back area, so it
        // dispatches on the view id.
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                case R.id.share_upload:
                    // Network is checked before the text is read, so an offline tap changes
                    // nothing but shows a toast.
                    if (!DeviceUtil.isNetworkConnected(mContext)) {
                        ToastUtil.show(R.string.network_bad);
                        return;
                    }
                    font_description = editText.getText().toString();
                    // A share is started only in third-party mode. Whitespace-only text such as "
                    // " trims to "" and is rejected before any platform call.
                    if (mIsShareThirdPltform) {
                        if (font_description.trim().equals("")) {
                            ToastUtil.show(R.string.finish_share_content_null);
                            return;
                        }
                        shareToThirdPlatform(font_description);
                    }
                    break;
                case R.id.vg_actionbar_left:
                    finish();
                    break;
            }
        }
    };

    /**
     * Picks the title with event taking precedence over app: when both flags are set, the event
     * title wins. It then routes to the platform call that matches mSharePlatform, always passing
     * mShareListener for the result.
     */
    private void shareToThirdPlatform(String text) {
        String title = getString(R.string.finish_share_book_title);
        if (mShareEvent) {
            title = getString(R.string.finish_share_event_title);
        }
        else if (mShareApp) {
            title = getString(R.string.view_opera_dlgshare_shareapptitle);
        }

        switch (mSharePlatform) {
            case SHARE_SINA:
                PlatformLogic.getInstance().shareToSina(title, text, mJumpUrl, mShareImgUrl, mShareImgLocal, mShareListener);
                break;
            case SHARE_QQ:
                // The app and event branches make identical calls. Only the plain case differs,
                // passing null in place of mJumpUrl.
                if (mShareApp) {
                    PlatformLogic.getInstance().shareToQzone(this, true, mShareApp, title, text, mShareImgUrl, mJumpUrl, mShareImgLocal, mShareListener);
                }
                else if (mShareEvent) {
                    PlatformLogic.getInstance().shareToQzone(this, true, mShareApp, title, text, mShareImgUrl, mJumpUrl, mShareImgLocal, mShareListener);
                }
                else {
                    PlatformLogic.getInstance().shareToQzone(this, true, mShareApp, title, text, mShareImgUrl, null, mShareImgLocal, mShareListener);
                }
                break;
            case SHARE_WEICHAT:
                // Event shares pass a fixed host as the link and true as the flag. Other shares
                // pass mJumpUrl and false.
                if (mShareEvent) {
                    String host = "http://www.copybook.example";
                    PlatformLogic.getInstance().shareToWeChat(this, "WechatMoments",
                            title, text, host, mShareImgUrl, mShareImgLocal, true, mShareListener);
                }
                else {
                    PlatformLogic.getInstance().shareToWeChat(this, "WechatMoments",
                            title, text, mJumpUrl, mShareImgUrl, mShareImgLocal, false, mShareListener);
                }
                break;
            case SHARE_QQ_FRIEND:
                // With neither mShareApp nor mShareEvent set, this case makes no platform call, so
                // mShareListener is never invoked.
                if (mShareApp) {
                    PlatformLogic.getInstance().shareToQQ(true, title, text, mShareImgUrl, mJumpUrl, mShareImgLocal, mShareListener);
                }
                else if (mShareEvent) {
                    PlatformLogic.getInstance().shareToQQ(true, title, text, mShareImgUrl, mJumpUrl, mShareImgLocal, mShareListener);
                }
                break;
        }
    }

    /**
     * initViews runs first because titleShow sets the generic send title, and the switch then
     * replaces it with the platform's title. An unmatched platform value keeps the send title.
     */
    private void thirdShareInitView() {
        initViews();
        switch (mSharePlatform) {
            case SHARE_SINA:
                ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_sina);
                break;
            case SHARE_QQ:
                ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_qqspace);
                break;
            case SHARE_WEICHAT:
                ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_wechat);
                break;
            case SHARE_QQ_FRIEND:
                ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_qqfriend);
                break;
        }
        // mShareImgLocal decides whether mShareImgUrl is a file path decoded here or a remote
        // address loaded by the image helper. The decoded bitmap is shown as a mutable ARGB_8888
        // copy.
        if (mShareImgLocal) {
            Bitmap bitmap = BitmapFactory.decodeFile(mShareImgUrl);
            showView.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
        else QsHelper.getImageHelper().createRequest().load(mShareImgUrl).into(showView);
    }

    /**
     * Also wires the back area to mListener, whose vg_actionbar_left case finishes the activity.
     */
    private void titleShow() {
        TextView textView = (TextView)findViewById(R.id.tv_actionbar_title);
        textView.setText(R.string.finish_share_send);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
    }

    /**
     * Draws mu over a copy of bg and returns the new bitmap; bg is recycled, so callers must not
     * use it afterwards. Index -1 places mu at the origin. Any other index places mu at the
     * StrokeLayout point for layout_type, rotated about its centre by the slot's reserved value.
     * Matrix.setRotate reads that value in degrees. The rotated bitmap's bounds grow, so its
     * top-left corner, not the glyph's, lands at x,y. A null bg yields null; mu is not recycled
     * here.
     */
    private Bitmap toConformBitmap(Bitmap bg, Bitmap mu, int index) {
        if (bg == null) {
            return null;
        }

        int w = bg.getWidth();
        int h = bg.getHeight();
        Bitmap newBmp;
        AppLog.verbose("", "bg w=" + bg.getWidth() + "  bg h=" + bg.getHeight());
        // The result is as large as bg, so any part of mu beyond bg's width or height is clipped.
        newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBmp);
        cv.drawBitmap(bg, 0, 0, null); // 在 0，0坐标开始画入src
        // The filter is set after bg is drawn, so smoothing applies only to the overlay drawing.
        cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (index == -1) {
            cv.drawBitmap(mu, 0, 0, null); // 在 0，0坐标开始画入 mu
        }
        else {
            int x = StrokeLayout.getInstance().getPointX(layout_type, index);
            int y = StrokeLayout.getInstance().getPointY(layout_type, index);
            int angle =StrokeLayout.getInstance().getReserved(layout_type, index);

            if (angle != 0) {
                Matrix mt = new Matrix();
                mt.setRotate(angle, mu.getWidth() / 2f, mu.getHeight() / 2F);

                Bitmap muuu = Bitmap.createBitmap(mu, 0, 0, mu.getWidth(), mu.getHeight(), mt, true);
                cv.drawBitmap(muuu, x, y, null);
                muuu.recycle();
            }
            else {
                cv.drawBitmap(mu, x, y, null);
            }
        }
        cv.save();
        cv.restore();
        bg.recycle();
        return newBmp;
    }


    /**
     * Created in initData on the main thread, so the default constructor ties it to the main
     * looper. That is what makes the view calls here safe when messages come from the worker.
     */
    public class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DRAW_FINISH:
                    LoadingHelper.create(ShareBookActivity.this).hideLoading();
                    if (mBitmapBackground != null) {
                        showView.setImageBitmap(mBitmapBackground);

                        // Cuts a horizontal band from the preview: full width, 302 rows starting
                        // at row 170. For the 640x640 preview that is rows 170 through 471. The
                        // scale of 1 leaves the size unchanged.
                        int bookHeight  = 302;
                        int x = 0;
                        float scaleX = 1;
                        float scaleY = 1;

                        Matrix mt = new Matrix();
                        mt.postScale(scaleX, scaleY);
                        Bitmap xshow = Bitmap.createBitmap(mBitmapBackground, x, 170, mBitmapBackground.getWidth(), bookHeight, mt, true);
                        xshow = xshow.copy(Bitmap.Config.ARGB_8888, true);


                        // Saved under a separate name with 60, where the full preview is saved
                        // with 100.
                        ImageUtils.saveShowBitmap(xshow, "show_s", 60);

                    } else {
                        ToastUtil.show("null");
                    }
                    break;
                case MSG_SAVE_SUCCESS:
                    // The save and network outcomes re-enable the share button and clear the
                    // loading overlay.
                    shareButton.setClickable(true);
                    LoadingHelper.create(ShareBookActivity.this).hideLoading();
                    ToastUtil.show(R.string.finish_upload_book_success);
                    try {
                        // The last argument is an int added to a string, so the path ends in
                        // "/-100" under the user's directory. Any failure during the delete is
                        // only logged and does not stop the navigation below.
                        FileUtils.deleteFile(new File(FileUtils.getExternalStoragePath()
                                + "/" + UserSession.getInstance().getUserDir() + "/"
                                + -100), true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
                    break;
                case MSG_SAVE_FAILED:
                    shareButton.setClickable(true);
                    LoadingHelper.create(ShareBookActivity.this).hideLoading();
                    ToastUtil.show(R.string.finish_upload_book_failed);
                    break;
                case MSG_NET_FALSE:
                    shareButton.setClickable(true);
                    LoadingHelper.create(ShareBookActivity.this).hideLoading();
                    ToastUtil.show(R.string.network_bad);
                    break;
                case MSG_NET_EXCEPTION:
                    shareButton.setClickable(true);
                    LoadingHelper.create(ShareBookActivity.this).hideLoading();
                    ToastUtil.show(R.string.finish_upload_book_retry);
                    break;
                case MSG_DRAW_ERROR_CHECK_FAILED:
                    // A failed image check disables sharing and shows a dialog that cannot be
                    // dismissed by back. Its only button returns the app to the home screen.
                    shareButton.setEnabled(false);
                    new android.app.AlertDialog.Builder(mContext)
                            .setTitle(R.string.tip_dlg_title)
                            .setMessage(R.string.finish_upload_error_picreplaced)
                            .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                    break;
            }
        }
    }

    /**
     * index is the number of slots in the current layout. Character images are numbered from 1, so
     * slot i reads image i + 1. All decoding and drawing runs on a pool thread; results reach the
     * UI only through handler messages.
     */
    public void drawShowJPG(final int index) {
        AppLog.error("", "drawShowJPGdrawShowJPGdrawShowJPGdrawShowJPG");
        ThreadPool.create().runInBackground(new Runnable() {

            @Override
            public void run() {
                String path = TFontsInfo.getPathBg(mFontId, false);
                AppLog.info(TAG, path);
                Bitmap bg = BitmapFactory.decodeFile(path);
                // A missing or undecodable background is replaced by a blank 640x640 RGB_565
                // bitmap and written back to the same path at 90. A failed write is only logged
                // and the blank bitmap is still used.
                if(bg == null){
                    bg = Bitmap.createBitmap(640, 640, Config.RGB_565);
                   try {
                    ImageUtils.saveJpeg(bg, path, 90);
                   } catch (Exception e) {
                    e.printStackTrace();
                    }
                } if (bg.getHeight()!=640 || bg.getWidth()!=640) {
                    AppLog.error("", "size of copybook bg pic file is not 640x640");
                    float x = (float) 640 / bg.getWidth();
                    float y = (float) 640 / bg.getHeight();
                    Matrix mt = new Matrix();
                    mt.postScale(x, y);
                    bg = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), mt, true);
                }


                // The transparent layer is built at the same 640x640 size as the background, so
                // the final origin-aligned overlay lines up slot positions with the background.
                Bitmap mu = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
                Options opts = new Options();
                opts.inPreferredConfig = Config.ARGB_8888;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inScaled = true;
                // The checksum index for the user's directory is loaded once before the loop,
                // since every isRecorded call below reads it.
                Md5RecordCache.getInstance().loadIndex(UserSession.getInstance().getUserDir());
                for (int i = 0; i < index; i++) {
                    String pathSma = FontCharacterInfo.getWritenSmallImage(mFontId, i + 1);
                    // An unwritten character has no file and leaves its slot empty. The checks
                    // continue with the next slot.
                    if (!(new File(pathSma)).exists()) {
                        AppLog.verbose("drawShowJPG", "没有写过此字，或找不到图片，忽略");
                        continue;
                    }

                    // verify the written image against its recorded checksum
                    boolean checkResult = Md5RecordCache.getInstance()
                            .isRecorded(UserSession.getInstance().getUserDir(),
                                    FontCharacterInfo.getWritenImage(mFontId, i + 1),
                                    pathSma);

                    // One failed check ends the whole task: no preview is built and
                    // MSG_DRAW_FINISH is never sent.
                    if (!checkResult) {
                        AppLog.error("", "++++++++++++++++++++++++++++++++++\r\n        图片校验失败，怀疑作弊\r\n" + "+++++++++++++++++++++++++++++++");
                        handler.sendEmptyMessage(MSG_DRAW_ERROR_CHECK_FAILED);
                        return;
                    }
                    else {
                        AppLog.info("", "++++++++++++++++++++++++++++++++++\r\n        图片校验成功\r\n" + "+++++++++++++++++++++++++++++++" + i);
                    }

                    // These decode options are set on each pass, so every image is decoded in full
                    // with the preferred ARGB_8888 config.
                    opts.inJustDecodeBounds = false;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    Bitmap bp = BitmapFactory.decodeFile(pathSma, opts);
                    if(bp!=null){
                        // toConformBitmap recycles the old layer and returns a new one, so mu must
                        // be reassigned here. Each decoded image is recycled once drawn.
                        mu = toConformBitmap(mu, bp, i);
                        bp.recycle();
                    }

                }

                AppLog.verbose("drawShowJPG", "  bg   bg w=" + bg.getWidth() + "  bg h=" + bg.getHeight());
                // The background is recycled inside toConformBitmap. Only the composite survives,
                // to be shown and cropped by the handler.
                mBitmapBackground = toConformBitmap(bg, mu, -1);

                ImageUtils.saveShowBitmap(mBitmapBackground, "show", 100);
                mu.recycle();
                bg.recycle();

                Message msg = new Message();
                msg.what = MSG_DRAW_FINISH;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onDestroy() {
        // The preview is recycled only if the worker produced it and it is still live, then the
        // reference is cleared.
        if (mBitmapBackground != null && !mBitmapBackground.isRecycled()) {
            mBitmapBackground.recycle();
            mBitmapBackground = null;
        }
        System.gc();
        try {
            // When the session's user number is zero or below, the SinaWeibo binding is removed.
            // Any exception is logged so destruction still completes.
            if (UserSession.getInstance().getUserNumber() <= 0) PlatformLogic.getInstance().unbind(SinaWeibo.NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mContext = this;
        Bundle mbundle = getIntent().getExtras();
        // Without extras neither mode can start, so the activity closes at once.
        if (mbundle == null) {
            finish();
            return;
        }
        if (mbundle.containsKey("share_platform")) {
            mIsShareThirdPltform = true;
            mShareImgUrl = mbundle.getString("img_url");
            mSharePlatform = mbundle.getInt("share_platform");
            mShareImgLocal = mbundle.getBoolean("img_local");
            // Views are set up before the text is written, because editText is only assigned
            // inside initViews. The default title text is then replaced when share_app or
            // share_event is present. The cursor is placed at the end of whichever text is shown.
            thirdShareInitView();
            if (mbundle.containsKey("jump_url")) mJumpUrl = mbundle.getString("jump_url");
            String title = getString(R.string.finish_share_title);
            editText.setText(title);
            editText.setSelection(title.length());
            if (mbundle.containsKey("share_app")) {
                String content = getString(R.string.finish_shareapp_content);
                mShareApp = true;
                editText.setText(content);
                editText.setSelection(content.length());
            }
            else if (mbundle.containsKey("share_event")) {
                mShareEvent = true;
                String content = mbundle.getString("share_conetnt");
                editText.setText(content);
                editText.setSelection(content.length());
            }
            // Third-party mode stops here; none of the drawing extras are read and no handler is
            // created.
            return;
        }
        mTimeDraftLong = mbundle.getString("timelong");
        mFontId = mbundle.getString("font_id");
        layout_type = mbundle.getInt("layout_type");
        brush_type = mbundle.getInt("brush_type");
        brush_width = mbundle.getFloat("brush_width");
        brush_color = mbundle.getInt("brush_color");
        subject_id = mbundle.getInt("subject_id");
        // An empty "timelong" value is treated the same as an absent one.
        if (mTimeDraftLong != null && mTimeDraftLong.length() <= 0) {
            mTimeDraftLong = null;
        }
        LoadingHelper.create(this).showLoadingWithListeners(null, false, false, null, null);
        initViews();
        // The handler must exist before drawShowJPG starts, because the worker thread sends its
        // results to it.
        handler = new ResultHandler();
        drawShowJPG(StrokeLayout.getInstance().getSlotCount(layout_type));
    }

    /**
     * Activity.onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Repeats the unbind check from onDestroy each time the screen returns to the foreground.
        try {
            if (UserSession.getInstance().getUserNumber() <= 0) PlatformLogic.getInstance().unbind(SinaWeibo.NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.error("", "on activity result, result=" + resultCode);
    }

}

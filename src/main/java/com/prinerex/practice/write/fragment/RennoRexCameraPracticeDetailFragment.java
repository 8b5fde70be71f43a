package com.prinerex.practice.write.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.CommonDialog.DialogBuilder;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelRennoRexUpdateDynamicReq;
import com.prinerex.common.http.model.req.ModelRennoRexUpdateReq;
import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.common.http.model.resp.ModelRennoRexUpdate;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.mrwritenative.ImageProcess;
import com.prinerex.practice.write.model.RennoRexRecordInfo;
import com.prinerex.practice.write.model.RennoRexTemplete;
import com.prinerex.practice.write.presenter.RennoRexCameraPracticeDetailFragmentPresenter;
import com.prinerex.practice.write.util.RennoRexUpdateUtil;
import com.prinerex.practice.write.util.RennoRexUtil;
import com.prinerex.practice.write.util.OssDownloadUtil;
import com.prinerex.practice.write.views.CameraScanAnim;
import com.prinerex.view.OperaShareLogic;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.rennorex.review.image.ImageRotator;
import app.rennorex.review.ids.ResourceIds;
import app.image.ImageUtils;
import app.image.SignUtils;
import app.image.DeviceUtil;
import app.image.StackBlur;
import app.image.SystemUtils;
import app.event.OssDownloadFinishedEvent;
import app.event.RennoRexPracticeChangedEvent;
import app.event.RennoRexCharUploadedEvent;
import app.core.common.event.PageDynamicEvent;
import app.config.AppInfo;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.util.GlyphRenderer;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;
import text.typeface.TypefaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.PermissionAspect;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.mvp.presenter.Presenter;
import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * getPresenter() in this fragment returns the presenter type named here; initData uses it to start
 * the practice session whose result comes back through onInitStartFinished.
 */
@Presenter(RennoRexCameraPracticeDetailFragmentPresenter.class)
public class RennoRexCameraPracticeDetailFragment extends BaseFragment<RennoRexCameraPracticeDetailFragmentPresenter> {
    /**
     * Caches the Permission annotation that initData reads by reflection on its first call, so
     * later calls skip the getDeclaredMethod lookup.
     */
    public static Annotation ajc$anno$0;
    /**
     * Static join-point parts, one per wrapped method; each wrapper passes its own part to
     * Factory.makeJP, so they must be filled before any wrapper runs.
     */
    public static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2, ajc$tjp_3, ajc$tjp_4, ajc$tjp_5, ajc$tjp_6, ajc$tjp_7, ajc$tjp_8, ajc$tjp_9, ajc$tjp_10;

    static {
        // Runs once when the class loads, before any instance method can reach the wrappers that
        // read the static parts.
        ajc$preClinit();
    }

    // join points of the @Permission and @ThreadPoint methods, each run through ThreadAspect by its hand-woven form
    public static void ajc$preClinit() {
        // In each makeMethodSig call the first string is the Java modifier value (1 public, 2
        // private, 16 final), followed by the method name, the declaring type, the parameter types
        // and names joined by colons, the exceptions and the return type.
        Factory factory = new Factory("RennoRexCameraPracticeDetailFragment.java", RennoRexCameraPracticeDetailFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "initData", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "android.os.Bundle", "bundle", "", "void"), 212);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onInitStartFinished", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "boolean:java.lang.String:com.prinerex.common.http.model.resp.ModelRennoRexStartPractice", "success:rennoRexId:startPractice", "", "void"), 1479);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "refreshShareResultShow", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "", "", "", "void"), 1144);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doAboutPic", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "byte[]", "data", "", "void"), 703);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "afterDoAboutPic", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "int[]:byte[]", "result:data", "", "void"), 747);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "afterCut", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "int:int[]", "pageIndex:picSize", "", "void"), 823);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "afterCutNotAll", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "java.lang.String[]:int:java.util.HashMap", "unCutedChars:pageIndex:cutedChars", "", "void"), 915);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("16", "afterCutCheck", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "int:java.util.HashMap", "pageIndex:cutedChars", "", "void"), 955);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("16", "doTakeInMain", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "boolean", "resetCount", "", "void"), 1071);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "afterCutError", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "java.lang.String", "errorinfo", "", "void"), 1121);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "afterCutSuccessUploaded", "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment", "", "", "", "void"), 1021);
    }


    /**
     * Scan animation surface; onInitStartFinished puts its holder on top and makes it translucent,
     * showAnim starts or suspends it, and finish stops it.
     */
    public CameraScanAnim mAnimView;
    /**
     * Corner markers of the positioning frame; initPointsPosition gives all four the same square
     * size derived from the frame height.
     */
    public ImageView mImgLT, mImgLB, mImgRB, mImgRT;
    /**
     * Its visibility acts as a gate: while VISIBLE, doTake refuses to install the preview
     * callback, showAnim refuses to show, and picDoingThreadFinishedButActivityIsFinished makes
     * every async step drop its result.
     */
    public RelativeLayout layout_result_share_show;
    /**
     * The camera preview surface and the image view on top of it are always given the same layout
     * size in initSurfaceView; doTakeInMain clears the image view's bitmap before each new scan.
     */
    public SurfaceView surfaceView;
    public ImageView sfvReplaceIv;
    public String mRennoRexId;

    public TextView tv_fontbookpractice_share_result_nick;
    public TextView tv_fontbookpractice_share_result_days;
    public TextView tv_fontbookpractice_share_result_counts;

    public TextView tv_fontbookpractice_share_result_nick1;
    public TextView tv_fontbookpractice_share_result_days1;
    public TextView tv_fontbookpractice_share_result_counts1;
    public LinearLayout layout_share_content;

    public LinearLayout layout_share_content1;
    public LinearLayout latyou_fontbookpractice_share_result;

    /**
     * Filled from day_count and total_count of the server's update reply after each upload, and
     * shown on the result panel by refreshShareResultShow.
     */
    public String mPracticeDays;
    public String mPracticeCounts;
    /**
     * Set only when leaving opened the result panel; after that, closing the panel or pressing
     * back finishes instead of just hiding it.
     */
    public boolean mShowResultWhenExit;
    /**
     * Set when a RennoRexCharUploadedEvent for this copybook arrives; finish then tells other
     * screens the practice changed.
     */
    public boolean mIsCharacterUpdated;

    /**
     * Path of the PNG that getShareResultPic renders; a new timestamped name is used for every
     * share tap.
     */
    public String mShareResultPicPath;
    public String mRennoRexType;
    public String mRennoRexName;

    public Camera camera;// 定义系统所用的照相机
    /**
     * Rotated NV21 copy of the frame being processed; cleared on every restart and on native
     * failure, and reused only for the debug dump of cut error 5.
     */
    public byte[] bRotate = null;
    /**
     * True from the moment a frame is accepted until doTake clears it; onPreviewFrame drops all
     * frames while it is set, and surfaceCreated will not start a second scan loop while it is
     * set.
     */
    public boolean mIsPreviewDoing;
    public Camera.Parameters parameters = null;

    /**
     * Preview size in camera orientation, read on every accepted frame; after the 90-degree
     * rotation the image is previewHeight wide and previewWidth tall, which is why cutImage and
     * YuvImage receive the pair in swapped order.
     */
    public int previewWidth;
    public int previewHeight;

    /**
     * True while any dialog of this screen is open; it blocks the frame-limit alert, the timeout
     * handler's loading, onResume's automatic rescan and the processing of a cut result, and only
     * doTakeInMain clears it.
     */
    public boolean isShowingAlert;
    /**
     * Marker size factor: pointSize = setheight / 192 * 10 * 2.5, so a frame 1536 px tall gives
     * 1536 / 192 = 8, times 10 = 80, times 2.5 = 200 px markers.
     */
    public static final float MAX_DISTANCE_RATE = 2.5f;
    /**
     * Set during an upload when the page just scanned has every character in state 2 and at least
     * one of this session's uploads was a first completion; leaving then shows the result panel
     * instead of finishing.
     */
    public boolean mNeedShowResult;
    /**
     * True in the review flow; afterCut then skips the unwritten-characters prompt and scores a
     * partly written page directly.
     */
    public boolean mIsUpdateSingle;
    /**
     * Height of the positioning frame set in initPointsPosition; showAnim runs the scan line over
     * this height minus the width_60 dimension.
     */
    public int heightScancer;

    //扫描节流
    public long mLastScanTimeMills = 0;

    /**
     * Frames arriving less than this many milliseconds after the last accepted one
     * (mLastScanTimeMills) are dropped, so at most about two frames per second reach the counters.
     */
    public static final long MinTime = 500;
    /**
     * Accepted frames allowed before the tips alert; with the 500 ms throttle, 500 frames take at
     * least 500 × 0.5 s = 250 s of scanning without a counter reset.
     */
    public int Max_time = 500;
    /**
     * Only assigned by the error-5 debug dump in afterDoAboutPic.
     */
    public Bitmap mBmp;
    /**
     * Reset to 0 by a successful cut and by doTakeInMain(true); failures restart with
     * doTakeInMain(false), so they keep counting toward Max_time, and it keeps growing past
     * Max_time so the alert fires only on the frame where it equals Max_time.
     */
    public int frameCount = 0;    // 扫描错误等计数器
    /**
     * Scheme-and-host part of the session's ini_path (ini_path with its URI path removed); storage
     * object URIs are built as mOssPathStart + "/" + mOssPathUse + file name.
     */
    public String mOssPathStart;
    /**
     * The session's oss_path with one leading slash removed, so joining it after "/" never
     * produces a double slash.
     */
    public String mOssPathUse;
    /**
     * Set by onPause and consumed by onResume to schedule a rescan after returning from the
     * background.
     */
    public boolean mOnStopInBack;
    /**
     * Created in onInitStartFinished; onPreviewFrame and showTakeErrorAlert call it, and both can
     * only run after that setup.
     */
    public ScanHandler mHandler;
    /**
     * Generation number for the 2-second timeout: each accepted frame, each pause and each
     * finished cut increments it, and the handler acts only when a message's arg1 still equals it,
     * so any later increment cancels the pending message.
     */
    public int mCurrentScanTime;
    /**
     * Template-to-720 px ratio: set from page 1 in onInitStartFinished and overwritten for the
     * requested page by getPagePreviewBitmap; a 1440 px wide page gives 0.5.
     */
    public float mScale;            //模板和原图的放大倍数
    public Typeface mTypeface;
    /**
     * Per-character state and score, indexed by page - 1 and character - 1. Scoring moves state 0
     * to 1 and 2 to 3, and a successful upload sets 2, so a character cycles 0 → 1 → 2 on its
     * first pass and 2 → 3 → 2 on each rewrite.
     */
    public RennoRexRecordInfo mRecordInfo;
    public RennoRexTemplete mTempleteInfo;
    /**
     * True when the user has never opened this camera screen; surfaceCreated and
     * initPointsPosition then wait, and the tips dialog's continue button starts the first scan.
     */
    public boolean mShowAlertDlgFirst;


    /**
     * Set when an uploaded character was in state 1, meaning a first completion; nothing here sets
     * it back to false, so it stays true for the rest of this screen's life.
     */
    public boolean mCurrentPageCharsHasNew;

    /**
     * Created lazily on the upload worker thread the first time doUploadOneCharSynchro needs it.
     */
    public RennoRexHttp rennoRexHttp;


    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_rennorex_practicedetail_camera;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * Builds the join point, reads and caches the Permission annotation, and passes a closure
     * around initData_aroundBody0 to PermissionAspect, which decides when the body runs; a missing
     * method is rethrown as IllegalStateException.
     */
    @Permission(Manifest.permission.CAMERA)
    @Override
    public void initData(Bundle bundle) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, bundle);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = RennoRexCameraPracticeDetailFragment.class.getDeclaredMethod("initData", Bundle.class).getAnnotation(Permission.class);
                ajc$anno$0 = annotation;
            }
            PermissionAspect.aspectOf().onPermissionExecute(new RennoRexCameraPracticeDetailFragment$AjcClosure1(new Object[]{this, bundle, point}).linkClosureAndJoinPoint(69648), (Permission) annotation);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the copybook id, type and name from the fragment arguments, then starts the practice
     * session through the presenter; with no arguments it returns early and the ids stay null.
     */
    public static final void initData_aroundBody0(RennoRexCameraPracticeDetailFragment fragment, Bundle bundle, JoinPoint point) {
        fragment.mOnStopInBack = false;
        Bundle args = fragment.getArguments();

        if (args == null) {
            return;
        }
        //字帖id
        fragment.mRennoRexId = args.getString("bundle_key_font_book_id");
        fragment.mRennoRexType = args.getString("bundle_key_font_book_type");
        fragment.mRennoRexName = args.getString("bundle_key_font_book_name");

        // Only the presence of the key matters; its value is never read.
        if (args.containsKey("bundle_key_font_book_from_review_detail")) {
            //字帖复习流程的扫描
            fragment.mIsUpdateSingle = true;
        }

        // Clears the update util's pending tasks before the new session is requested.
        RennoRexUpdateUtil.getInstance().clearTaskList();
        fragment.getPresenter().initStartPractice(fragment.mRennoRexId, fragment.mRennoRexType);
        // Read before onInitStartFinished sets isNotFirstCamera to true, so the first-time tips
        // still show in this session.
        fragment.mShowAlertDlgFirst = !UserConfig.getInstance().isNotFirstCamera;
    }

    /**
     * Subscribed but does nothing with download-finished events.
     */
    @Subscribe
    public void onEvent(OssDownloadFinishedEvent event) {
    }


    /**
     * Marks the session as changed when an uploaded-character event names this copybook; finish
     * turns that into a RennoRexPracticeChangedEvent.
     */
    @Subscribe
    public void onEvent(RennoRexCharUploadedEvent holder1) {
        if (holder1.text.equals(mRennoRexId)) {
            mIsCharacterUpdated = true;
        }
    }

    @Override
    public void onViewClick(View v) {
        // Taps that come too quickly after the previous one are ignored for every button.
        if (SystemUtils.isRapidTapDefault()) {
            return;
        }
        switch (v.getId()) {
            case R.id.head_back_img:
                goBack();
                break;
            // When the panel was opened by leaving, closing it also leaves; when opened another
            // way it only hides.
            case R.id.iv_result_show_close:
                if (mShowResultWhenExit) {
                    finish();
                } else {
                    layout_result_share_show.setVisibility(View.GONE);
                }
                break;

            // Each share button follows the same steps: log the event, stop with a toast if
            // offline, render the result panel to a PNG, and pass the path to OperaShareLogic with
            // that target's code (0, 3, 4, 2 or 1 in button order); a failed render stops the
            // share.
            case R.id.layout_popmenus_share_sina:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_微博);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(0);
                }
                break;

            case R.id.layout_popmenus_share_wechat:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_微信好友);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(3);
                }
                break;
            case R.id.layout_popmenus_share_circle:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_朋友圈);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(4);
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_QQ);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(2);
                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_QQ空间);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(1);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed through goBack so it follows the same panel and
        // result rules as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * If a result is pending, the panel is filled and shown, scanning and the animation are
     * stopped, and leaving is deferred to the panel's close button; otherwise the screen finishes
     * at once.
     */
    private void doActivityFinish() {
        if (mNeedShowResult) {
            refreshShareResultShow();
            layout_result_share_show.setVisibility(View.VISIBLE);
            stopTake();
            showAnim(false);
            mShowResultWhenExit = true;
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_弹出);
            // Stops the callback and hides the animation again one second later, so a scan
            // restarted during that second does not keep running under the panel.
            layout_result_share_show.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopTake();
                    showAnim(false);
                }
            }, 1000);
        } else {
            finish();
        }
    }


    @Override
    public void onPause() {
        // Increments mCurrentScanTime so a timeout message sent before the pause is ignored, and
        // flags the pause for onResume.
        super.onPause();
        L.e(initTag(), "onMediaStop----------------");
        mCurrentScanTime++;
        mOnStopInBack = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e(initTag(), "onResume----------------");

        // Only a resume that follows a pause restarts scanning, after a 2-second delay and without
        // resetting frameCount; an open dialog keeps control of the restart instead.
        if (mOnStopInBack) {
            mOnStopInBack = false;

            if (!isShowingAlert) {
                L.e(initTag(), "onResume----------------自动触发扫描");
                QsHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doTakeInMain(false);
                    }
                }, 2000);
            }
        }
    }


    /**
     * With the panel visible, back either leaves (panel opened on exit) or just hides it; with the
     * panel hidden, back goes through doActivityFinish, which may open the panel first.
     */
    private void goBack() {
        if (layout_result_share_show.getVisibility() == View.VISIBLE) {
            if (mShowResultWhenExit) {
                finish();
            } else {
                layout_result_share_show.setVisibility(View.GONE);
            }
        } else {
            doActivityFinish();
        }
    }

    /**
     * If a RennoRexCharUploadedEvent for this copybook arrived, a RennoRexPracticeChangedEvent is posted before
     * closing.
     */
    private void finish() {
        // Stops the animation and the preview callback before finishing, so no frame starts
        // processing while the activity closes.
        mAnimView.SetRunning(false);
        if (mIsCharacterUpdated) {
            QsHelper.eventPost(new RennoRexPracticeChangedEvent(mRennoRexId));
        }
        stopTake();
        activityFinish();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_展示页_返回);
    }

    /**
     * True when the foreground activity is no longer this fragment's, or the result panel is
     * showing; each async step checks it before touching the UI, so late results are dropped.
     */
    public boolean picDoingThreadFinishedButActivityIsFinished() {
        if (QsHelper.getScreenHelper().currentActivity() != getActivity()) {
            return true;
        }
        return layout_result_share_show.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the camera when the preview surface exists, sizes the views to the preview, starts the
     * scan loop, and releases the camera when the surface goes away.
     */
    public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                // Build.VERSION.SDK is parsed as a number; from API 8 on, the preview is rotated
                // 90 degrees for portrait display, and any failure is only logged.
                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    camera.setDisplayOrientation(90);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {//SurfaceView启动时（即初始化完毕时）
            try {
                L.e(initTag(), "suface  Created !!!!!!!!!!!!!!!!!!!!!!!!");
                // Camera.open() with no argument opens the first back-facing camera; any failure
                // from here on shows a toast and leaves the screen through goBack.
                camera = Camera.open();// 打开照相机
                camera.setPreviewDisplay(holder);// 设置用于显示拍照摄影的SurfaceHolder对象

                parameters = camera.getParameters();
                //增加对焦功能
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

                // 获取相机支持的分辨率
                List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                // Keeps the last size that is at least as wide and as tall as the best so far,
                // stopping once the width reaches 1920; for sizes 1280x720, 1920x1080, 640x480 it
                // picks 1280x720, then 1920x1080, and stops. With one or no sizes the default
                // stays.
                if (supportedPreviewSizes.size() > 1) {
                    int scaleX = 0;
                    int scaleY = 0;
                    //遍历查找最适合的预览尺寸
                    for (Camera.Size size : supportedPreviewSizes) {
                        if (size.width >= scaleX && size.height >= scaleY) {
                            scaleX = size.width;
                            scaleY = size.height;
                        }
                        if (scaleX >= 1920) {
                            break;
                        }
                    }
                    parameters.setPreviewSize(scaleX, scaleY);
                    camera.setParameters(parameters);
                }

                camera.startPreview();// 开始预览
                // The size is read back from the camera rather than reused from the loop; on API
                // 8+ height and width are swapped because the display is rotated.
                Camera.Size size = camera.getParameters().getPreviewSize();

                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    initSurfaceView(size.height, size.width);
                } else {
                    initSurfaceView(size.width, size.height);
                }

                // Scanning waits while the first-time tips are pending or a frame is still being
                // processed, and only the animation is hidden.
                if (mShowAlertDlgFirst || mIsPreviewDoing) {
                    showAnim(false);
                } else {
                    changeTheVisable(false);
                    doTake();
                }

            } catch (Exception ignored) {
                ignored.printStackTrace();
                QsToast.show("无法启动相机");
                goBack();
            }

        }

        /**
         * After release, camera is null, so stopTake and doTake become no-ops until a new surface
         * opens the camera again.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // 停止预览并释放摄像头
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }

    }

    /**
     * Has an empty body, so every call to it changes nothing.
     */
    private void changeTheVisable(boolean isHide) {
    }

    /**
     * Fits the preview's aspect ratio to the screen minus the status bar. Example: rotated preview
     * 1080x1920 on a 1080x2340 screen with an 80 px status bar: measureH = 2260, wByH =
     * 2260*1080/1920 = 1271 > 1080, hByW = 1920 <= 2260, so type 1 with 1080x1920.
     */
    private void initSurfaceView(int width, int height) {
        int surfaceH = height;
        int surfaceW = width;
        int measureH = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight();
        int measureW = ScreenUtils.getScreenWidth();
        //看高度拉伸到measureH后的宽度是否小于等于measureW
        int wByH = measureH * surfaceW / surfaceH;
        //看宽度拉伸到measureW后的高度是否小于等于measureH
        int hByW = measureW * surfaceH / surfaceW;
        int type = 0;
        // Height-based fit is tried first; if neither fit stays inside the screen, both sizes
        // become 0 and no view is changed.
        if (wByH <= measureW) {//以高度压为基准
            Log.e("", "高度为屏幕高度");
            surfaceW = wByH;
            surfaceH = measureH;
        } else if (hByW <= measureH) {//以宽度压为基准
            Log.e("", "宽度为屏幕宽度");
            type = 1;
            surfaceW = measureW;
            surfaceH = hByW;
        } else {//都不合适
            Log.e("", "都不合适========================");
            surfaceW = 0;
            surfaceH = 0;
        }
        // A fit that covers the whole screen is used as is; otherwise the size is scaled by the
        // larger of the two screen ratios, so the preview covers the screen and overflows in one
        // direction.
        if (surfaceW > 0) {
            if (surfaceW >= measureW && surfaceH >= measureH) {
                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                //surfaceview的大小
                params.width = surfaceW;
                params.height = surfaceH;
                surfaceView.setLayoutParams(params);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) sfvReplaceIv.getLayoutParams();

                params1.width = params.width;
                params1.height = params.height;

                sfvReplaceIv.setLayoutParams(params1);

                initPointsPosition(surfaceW, surfaceH, type);
            } else {
                // Continuing the example: r1 = 1080/1080 = 1.0 and r2 = 2260/1920 ≈ 1.177, so max
                // = 1.177 and both views become about 1271x2260; the markers are then laid out
                // against the full screen size.
                float r1 = measureW / (float) surfaceW;
                float r2 = measureH / (float) surfaceH;
                float max = r1;

                if (r2 - r1 > 0) {
                    max = r2;
                }
                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                //放大倍数
                //surfaceview的大小
                params.width = (int) (surfaceW * max);
                params.height = (int) (surfaceH * max);
                surfaceView.setLayoutParams(params);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) sfvReplaceIv.getLayoutParams();

                params1.width = params.width;
                params1.height = params.height;

                sfvReplaceIv.setLayoutParams(params1);

                initPointsPosition(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), type);
            }

            Log.e("", "相机预览:" + width + "x" + height);
            Log.e("", "surfaceview :" + surfaceW + "x" + surfaceH);
        }
    }

    /**
     * Places the positioning frame, which keeps a 126.5:200 width-to-height ratio, inside the
     * given area, then sizes the corner markers and the scan animation from it.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void initPointsPosition(final int surfaceW, final int surfaceH, final int type) {
        //保持拉伸居中显示
        RelativeLayout layout_main_camera_pos = (RelativeLayout) getView().findViewById(R.id.layout_main_camera_pos);
        // Example on a 1080x2340 area: width1 = 2340*126.5/200 = 1480, which is 400 px too wide,
        // while height1 = 1080*200/126.5 = 1707 fits, so the frame is 1080x1707.
        int width1 = (int) (surfaceH * 126.5f / 200);
        int height1 = (int) (surfaceW * 200f / 126.5f);

        float defaultWidht = (float) width1 - surfaceW;
        float defaultHeight = (float) height1 - surfaceH;

        float setwidth = 0;
        float setheight = 0;
        // If neither fit is inside the area the frame stays 0 and nothing is laid out, so the
        // markers and the animation keep their previous sizes.
        if (defaultWidht <= 0) {
            Log.e("", "高度为预览高度");
            setheight = surfaceH;
            setwidth = width1;
        } else if (defaultHeight <= 0) {//以宽度压为基准
            Log.e("", "宽度为预览宽度");
            setwidth = surfaceW;
            setheight = height1;
        } else {//都不合适
            Log.e("", "都不合适========================");
            setwidth = 0;
            setheight = 0;
        }

        if (setwidth > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) setwidth, (int) setheight);

            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.width_55), 0, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            layout_main_camera_pos.setLayoutParams(layoutParams);
            heightScancer = (int) setheight;

            ViewGroup.LayoutParams layoutParams1;
            // With setheight 1707: 1707/192 = 8.89, × 10 × 2.5 = 222 px per marker.
            int pointSize = (int) (setheight / 192 * 10 * MAX_DISTANCE_RATE);
            layoutParams1 = mImgLT.getLayoutParams();
            layoutParams1.width = pointSize;
            layoutParams1.height = pointSize;
            mImgLT.setLayoutParams(layoutParams1);

            layoutParams1 = mImgLB.getLayoutParams();
            layoutParams1.width = pointSize;
            layoutParams1.height = pointSize;
            mImgLB.setLayoutParams(layoutParams1);

            layoutParams1 = mImgRB.getLayoutParams();
            layoutParams1.width = pointSize;
            layoutParams1.height = pointSize;
            mImgRB.setLayoutParams(layoutParams1);

            layoutParams1 = mImgRT.getLayoutParams();
            layoutParams1.width = pointSize;
            layoutParams1.height = pointSize;
            mImgRT.setLayoutParams(layoutParams1);

            //动画view播放动画
            mAnimView.initAnim((int) setwidth);
            //初始化定位成功之后，就开始扫描，这里做个处理，提示了之后再开始

            if (!mShowAlertDlgFirst) {
                showAnim(true);
            }
        }
    }

    /**
     * Views may not be bound yet when this is called, so it does nothing without them; showing is
     * refused while the result panel is visible, and the suspend flag always mirrors the requested
     * state.
     */
    private void showAnim(boolean isShow) {
        if (layout_result_share_show == null || mAnimView == null) {
            return;
        }

        // The run height excludes the width_60 dimension from the frame height.
        if (isShow) {
            //当扫描结果显示时，不显示动画
            if (layout_result_share_show.getVisibility() == View.VISIBLE) {
                return;
            }
            mAnimView.setVisibility(View.VISIBLE);
            mAnimView.startRun(heightScancer - (int) getResources().getDimension(R.dimen.width_60));
        } else {
            mAnimView.setVisibility(View.GONE);
        }
        mAnimView.SetSuspend(!isShow);
    }

    /**
     * 旋转预览帧并调用底层算法切分出每个字
     */
    @ThreadPoint(ThreadType.SINGLE_WORK)
    private void doAboutPic(byte[] data) {
        // Queues doAboutPic_aroundBody6 on ThreadAspect's single-thread executor, so frame
        // processing never runs on the camera callback's thread and frames are handled one after
        // another.
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, data);
        ThreadAspect.aspectOf().onSingleThreadExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure7(new Object[]{this, data, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Rotates the frame, clears the cut folder, and lets ImageProcess.cutImage write one image per
     * found character, named by its centre as "x-y.png"; result[0] is a status code and, when it
     * is 1, result[1] is the 1-based page number.
     */
    public static final void doAboutPic_aroundBody6(RennoRexCameraPracticeDetailFragment fragment, byte[] data, JoinPoint point) {


        try {

            // The rotated buffer is previewHeight wide and previewWidth tall, matching the swapped
            // size array passed to cutImage.
            fragment.bRotate = ImageRotator.rotateNv21(data, fragment.previewWidth, fragment.previewHeight);

            File dirCutImages = new File(RennoRexUtil.getCutPicsDir(fragment.mRennoRexId));
            if (!dirCutImages.exists()) {
                dirCutImages.mkdirs();
            }

            // Earlier cut images are deleted first, so afterCut never maps a file left over from a
            // previous frame.
            if (dirCutImages.listFiles() != null) {
                FileUtils.deleteFile(dirCutImages, false);
                L.e(fragment.initTag(), "deleteFile:" + dirCutImages.getAbsolutePath());
            }

            long temp = System.currentTimeMillis();
            Log.e("-------isDataEligible", "begin...");
            int[] result = ImageProcess.cutImage(fragment.bRotate, new int[]{fragment.previewHeight, fragment.previewWidth}, fragment.mRennoRexId, RennoRexUtil.getCutPicsDir(fragment.mRennoRexId));

            Log.e("-------isDataEligible", "end..." + Arrays.toString(result) + "    time=" + (System.currentTimeMillis() - temp));
            // A result that arrives after leaving the screen or opening the panel is discarded
            // without restarting scanning.
            if (fragment.picDoingThreadFinishedButActivityIsFinished()) {
                return;
            }

            fragment.afterDoAboutPic(result, data);
        } catch (Throwable e) {
            e.printStackTrace();
            fragment.bRotate = null;
            L.e(fragment.initTag(), "调用底层算法出现错误");
            fragment.doTakeInMain(false);
        }
    }

    /**
     * Moves the cut result back to the main thread, where dialogs, toasts and view changes are
     * allowed.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void afterDoAboutPic(int[] result, byte[] data) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, result, data);
        ThreadAspect.aspectOf().onMainExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure9(new Object[]{this, result, data, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Status 1 means a page was cut; 2 shows a wrong-copybook toast, and 3, 4 and 5 are only
     * logged. Every non-1 status restarts without resetting frameCount.
     */
    public static final void afterDoAboutPic_aroundBody8(RennoRexCameraPracticeDetailFragment fragment, int[] result, byte[] data, JoinPoint point) {
        if (fragment.picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }

        if (result[0] != 1) {
            fragment.loadingClose();
            switch (result[0]) {
                case 2:
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_扫描错误);
                    QsToast.show(String.format("扫描错误：请扫描%s字帖", fragment.mRennoRexName));
                    break;
                case 3:
                    L.e(fragment.initTag(), "定位点采集不到，切分失败");
                    break;
                case 4:
                    L.e(fragment.initTag(), "其他异常情况导致的切分失败");
                    break;
                case 5:
                    L.e(fragment.initTag(), "条码无法识别，切分失败");
                    // With logging on, the rotated frame of the first code-5 failure is saved once
                    // as a JPEG at quality 100; the existing file makes later failures skip the
                    // dump.
                    if (QsHelper.isLogOpen()) {
                        String fileName = RennoRexUtil.getCameraDir(fragment.mRennoRexId) + "bigpic-error5.jpg";
                        File file = new File(fileName);
                        if (!file.exists()) {
                            YuvImage image = new YuvImage(fragment.bRotate, ImageFormat.NV21, fragment.previewHeight, fragment.previewWidth, null);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length);
                            image.compressToJpeg(new Rect(0, 0, fragment.previewHeight, fragment.previewWidth), 100, stream);
                            byte[] rawImage = stream.toByteArray();
                            if (rawImage != null && rawImage.length > 0) {
                                fragment.mBmp = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
                            }
                            try {
                                ImageUtils.saveToGallery(fragment.mBmp, fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
            fragment.doTakeInMain(false);
            return;
        }

        // While a dialog is open the cut result is dropped and scanning is not restarted here; the
        // dialog's own button restarts it.
        if (fragment.isShowingAlert) {
            return;
        }

        //扫描错误信息次数设置为0，当其达到一定值后才弹窗提醒！
        fragment.frameCount = 0;
        // On success the counter is reset, frame delivery stops and a loading dialog stays up
        // until the upload finishes or fails.
        fragment.changeTheVisable(true);
        fragment.stopTake();
        fragment.showAnim(false);
        fragment.loading("正在处理...");
        //扫描到对应的字帖了
        int pageIndex = result[1];
        // The page number from the cutter picks the template page size passed to afterCut.
        int[] picSize = RennoRexUtil.getImageSize(fragment.mRennoRexId, pageIndex);
        fragment.afterCut(result[1], picSize);

    }

    /**
     * 根据图像切出来的每个字进行识别和结果判断
     */
    @ThreadPoint(ThreadType.WORK)
    private void afterCut(final int pageIndex, final int[] picSize) {
        // Runs afterCut_aroundBody10 on ThreadAspect's work executor, because matching, scoring
        // and uploading do file and network I/O.
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, Conversions.intObject(pageIndex), picSize);
        ThreadAspect.aspectOf().onWorkExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure11(new Object[]{this, Conversions.intObject(pageIndex), picSize, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Turns each cut file name into a centre point in template coordinates, then finds the
     * template cell containing that point, giving a map from image path to 0-based character index
     * on the page.
     */
    public static final void afterCut_aroundBody10(RennoRexCameraPracticeDetailFragment fragment, final int pageIndex, final int[] picSize, JoinPoint point) {
        //计算当前帧的放大倍数
        float scale = (float) RennoRexUtil.getImageSize(fragment.mRennoRexId, pageIndex)[0] / picSize[0];
        // The factor is the template page width divided by picSize[0]; both centre coordinates are
        // multiplied by it.
        L.e(fragment.initTag(), "scale=" + scale);
        File[] pics = new File(RennoRexUtil.getCutPicsDir(fragment.mRennoRexId)).listFiles();
        HashMap<String, Integer> cutedChars = new HashMap<>();
        if (pics != null) {
            L.e(fragment.initTag(), "pics=" + pics.length);

            for (File pic : pics) {
                L.e(fragment.initTag(), "pics=" + pic.getAbsolutePath());
                // Only names containing "-" are treated as character cuts; other files in the
                // folder are skipped.
                if (pic.getName().contains("-")) {
                    //文件名是切图的中心坐标，乘以放大倍数换算到模板坐标
                    String[] xy = pic.getName().replace(".png", "").split("-");
                    int[] charCenterXY = new int[2];
                    charCenterXY[0] = (int) (ScreenUtils.toIntSafe(xy[0]) * scale);
                    charCenterXY[1] = (int) (ScreenUtils.toIntSafe(xy[1]) * scale);
                    L.e(fragment.initTag(), "charCenterXY=" + charCenterXY[0] + "-" + charCenterXY[1]);

                    for (int i = 0; i < fragment.mTempleteInfo.pages.get(pageIndex - 1).chars.size(); i++) {
                        RennoRexTemplete.RennoRexTempletePagerChar charinfo = fragment.mTempleteInfo.pages.get(pageIndex - 1).chars.get(i);

                        L.e(fragment.initTag(), "charinfo.x=" + charinfo.x + "-charinfo.y=" + charinfo.y + "-charinfo.size=" + charinfo.size);

                        // Example: a file named 120-340.png at factor 1 falls in a cell with x =
                        // 100, y = 300, size = 80, because 100 ≤ 120 ≤ 180 and 300 ≤ 340 ≤ 380.
                        // The first cell that matches wins, and a point outside every cell is
                        // dropped.
                        if (charCenterXY[0] >= charinfo.x && charCenterXY[0] <= (charinfo.x + charinfo.size) && charCenterXY[1] >= charinfo.y && charCenterXY[1] <= (charinfo.y + charinfo.size)) {
                            //计算的中心点在此格子内
                            cutedChars.put(pic.getAbsolutePath(), i);
                            L.e(fragment.initTag(), "识别当前页 " + pageIndex + " 的第几个字  position=" + i);
                            break;
                        }
                    }
                }
            }
        }

        // Starts with every template character of the page and blanks those that were cut; two
        // cuts landing in the same cell are both kept in the map but blank the same slot.
        String[] unCutedChars = new String[fragment.mTempleteInfo.pages.get(pageIndex - 1).chars.size()];
        for (int i = 0; i < fragment.mTempleteInfo.pages.get(pageIndex - 1).chars.size(); i++) {
            unCutedChars[i] = fragment.mTempleteInfo.pages.get(pageIndex - 1).chars.get(i).character;
        }
        for (Map.Entry<String, Integer> entry : cutedChars.entrySet()) {
            System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
            unCutedChars[entry.getValue()] = null;
        }

        //剔除已切出的字，剩下的是没写的字
        int unNullCount = fragment.getUnNullCount(unCutedChars);

        // All characters missing means nothing usable was cut, so scanning restarts with a reset
        // counter. Some missing outside review asks the user. None missing, or review mode, goes
        // straight to scoring. Example: 10 cells, 7 cut, gives 3 and a prompt listing those 3.
        if (unNullCount > 0) {
            if (unNullCount == fragment.mTempleteInfo.pages.get(pageIndex - 1).chars.size()) {
                //一个字都没切出来，重新扫描
                fragment.doTakeInMain(true);
                fragment.loadingClose();
                return;
            }

            if (!fragment.mIsUpdateSingle) {
                fragment.afterCutNotAll(unCutedChars, pageIndex, cutedChars);
                return;
            }
        }

        // Bumping the generation cancels the pending 2-second timeout before the upload starts.
        fragment.mCurrentScanTime++;
        fragment.loading("正在上传...", false);
        fragment.afterCutCheck(pageIndex, cutedChars);
    }

    /**
     * Counts slots that are still set; TextUtils.isEmpty treats both null and "" as empty, so an
     * empty template character is never counted.
     */
    private int getUnNullCount(String[] unCutedChars) {
        int count = 0;
        for (String c : unCutedChars) {
            if (!TextUtils.isEmpty(c)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows the unwritten-characters prompt on the main thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void afterCutNotAll(final String[] unCutedChars, final int pageIndex, final HashMap<String, Integer> cutedChars) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, new Object[]{unCutedChars, Conversions.intObject(pageIndex), cutedChars});
        ThreadAspect.aspectOf().onMainExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure13(new Object[]{this, unCutedChars, Conversions.intObject(pageIndex), cutedChars, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Lists the unwritten characters. Continue (100) scores and uploads only the characters that
     * were cut, and rescan (101) starts over with a reset counter. The dialog cannot be cancelled,
     * so one of the two always runs.
     */
    public static final void afterCutNotAll_aroundBody12(RennoRexCameraPracticeDetailFragment fragment, final String[] unCutedChars, final int pageIndex, final HashMap<String, Integer> cutedChars, JoinPoint point) {
        if (fragment.picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        fragment.isShowingAlert = true;
        fragment.loadingClose();
        String remainChars = "";
        for (String c : unCutedChars) {
            if (!TextUtils.isEmpty(c)) {
                remainChars += c;
            }
        }

        DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("还有没写的字：" + remainChars + "\r\n是否写完整，重新扫描？");
        builder.setPositiveButton(100, "继续");
        builder.setNegativeButton(101, "重新扫描");
        builder.setCancelable(false);
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int tag) {
                if (tag == 100) {
                    fragment.afterCutCheck(pageIndex, cutedChars);
                } else {
                    fragment.doTakeInMain(true);
                    fragment.loadingClose();
                }
            }
        });
        builder.show();
    }

    /**
     * Scores and uploads on ThreadAspect's work executor, since doUploadOneCharSynchro blocks on
     * network calls.
     */
    @ThreadPoint(ThreadType.WORK)
    final void afterCutCheck(final int pageIndex, final HashMap<String, Integer> cutedChars) {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, Conversions.intObject(pageIndex), cutedChars);
        ThreadAspect.aspectOf().onWorkExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure15(new Object[]{this, Conversions.intObject(pageIndex), cutedChars, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * For each cut character it scores, saves the image, updates the record and uploads it in
     * turn; the first failure shows an error and stops, leaving the characters handled so far
     * saved and uploaded.
     */
    public static final void afterCutCheck_aroundBody14(RennoRexCameraPracticeDetailFragment fragment, final int pageIndex, final HashMap<String, Integer> cutedChars, JoinPoint point) {
        // Counts entries in map iteration order; only the final entry passes isLastChar = true, so
        // with 3 entries only the third may create the page post. That order is the map's, not the
        // page's.
        int position = 0;
        for (Map.Entry<String, Integer> entry : cutedChars.entrySet()) {
            position++;
            AppLog.error(fragment.initTag(), "do about Key: " + entry.getKey() + " Value: " + entry.getValue());
            //汉字切图
            File fileChar = new File(entry.getKey());
            //标准汉字切图
            File fileStd;
            //该字在当前页中的位置
            int currenctCharPosition = entry.getValue();
            int[] values = new int[5];
            // The standard glyph image is rendered on demand when it is not on disk yet; if
            // rendering fails, no score is computed for this character.
            fileStd = new File(RennoRexUtil.getStandardPicPath(fragment.mRennoRexId, fragment.mTempleteInfo.pages.get(pageIndex - 1).chars.get(currenctCharPosition).character));
            if (!fileStd.exists()) {
                if (!fragment.createCharacterStandardPic(pageIndex - 1, currenctCharPosition)) {
                    fragment.afterCutError("评分异常，请重试");
                    return;
                }
                // Arithmetic.scoreFiles fills the five sub-scores, logged as size, centre of
                // gravity, angle, stroke and structure.
                Arithmetic.scoreFiles(fileChar.getAbsolutePath(), fileStd.getAbsolutePath(), values);
                L.e(fragment.initTag(), "大小" + values[0] + "   重心" + values[1] + "   角度" + values[2] + "   运笔" + values[3] + "    结构" + values[4]);
            } else {
                Arithmetic.scoreFiles(fileChar.getAbsolutePath(), fileStd.getAbsolutePath(), values);
                L.e(fragment.initTag(), "大小" + values[0] + "   重心" + values[1] + "   角度" + values[2] + "   运笔" + values[3] + "    结构" + values[4]);
            }
            //保存用户练字的图片到指定路径
            File kMapImages = new File(RennoRexUtil.getPngPath(fragment.mRennoRexId, fragment.mRennoRexType, pageIndex, currenctCharPosition + 1));
            // Copies the cut into the record's image path, where later uploads and the page image
            // expect to find it.
            boolean finalImage = FileUtils.copyFileByPath(fileChar.getAbsolutePath(), kMapImages.getAbsolutePath(), true);
            if (!finalImage) {
                fragment.afterCutError("图片保存失败，请重试");
                return;
            }
            //存储评分，并且设置完成状态
            fragment.mRecordInfo.pages.get(pageIndex - 1).chars.get(currenctCharPosition).recordParts = values;
            // The character's score is the sum of the five sub-scores; {18, 20, 15, 17, 19} gives
            // 89.
            fragment.mRecordInfo.pages.get(pageIndex - 1).chars.get(currenctCharPosition).record = values[0] + values[1] + values[2] + values[3] + values[4];
            //当前写完了，并且，写着写着被删除了，重新写完了
            if (fragment.mRecordInfo.pages.get(pageIndex - 1).chars.get(currenctCharPosition).state == 0) {
                // State 0 becomes 1 on a first completion, and 2 becomes 3 on a rewrite; state 1
                // or 3 is left as is, and a successful upload later sets it to 2.
                fragment.mRecordInfo.pages.get(pageIndex - 1).chars.get(currenctCharPosition).state = 1;
            } else if (fragment.mRecordInfo.pages.get(pageIndex - 1).chars.get(currenctCharPosition).state == 2) {
                fragment.mRecordInfo.pages.get(pageIndex - 1).chars.get(currenctCharPosition).state = 3;
            }
            // The record must be saved before uploading, because doUploadOneCharSynchro reloads it
            // from disk.
            if (RennoRexUtil.saveRecordInfo(fragment.mRennoRexId, fragment.mRennoRexType, fragment.mRecordInfo)) {
                if (!fragment.doUploadOneCharSynchro(position == cutedChars.size(), pageIndex, currenctCharPosition + 1)) {
                    fragment.afterCutError("提交失败，请重试");
                    return;
                }
            } else {
                fragment.afterCutError("扫描记录保存失败，请重试");
                return;
            }
        }
        // With logging on the cut images are kept for inspection; otherwise the folder is cleared
        // after a successful batch.
        if (!QsHelper.isLogOpen()) {
            FileUtils.deleteFile(new File(RennoRexUtil.getCutPicsDir(fragment.mRennoRexId)), false);
        }
        fragment.afterCutSuccessUploaded();
    }

    /**
     * Shows the submit-success dialog on the main thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void afterCutSuccessUploaded() {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure21(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Confirming the success dialog restarts scanning with a reset counter.
     */
    public static final void afterCutSuccessUploaded_aroundBody20(RennoRexCameraPracticeDetailFragment fragment, JoinPoint point) {
        if (fragment.picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        fragment.isShowingAlert = true;
        fragment.loadingClose();
        DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("提交成功");
        builder.setPositiveButton(100, "好的");
        builder.setCancelable(false);
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int tag) {
                fragment.doTakeInMain(true);
            }
        });
        builder.show();
    }

    /**
     * 设置预览回调，开始扫描预览帧
     */
    private void doTake() {
        // Clearing mIsPreviewDoing before installing a fresh callback is what lets the next frame
        // through; installing a new callback replaces the previous one.
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        //保证退出的时候，不会刷新扫描结果页面
        if (layout_result_share_show.getVisibility() == View.VISIBLE) {
            return;
        }
        mIsPreviewDoing = false;
        if (camera != null) {
            camera.setPreviewCallback(new PreviewFrameCallback());
        }
    }

    /**
     * Only stops frame delivery; mIsPreviewDoing is left unchanged, so frames stay blocked until
     * doTake runs.
     */
    private void stopTake() {
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    /**
     * @param resetCount 是否重置扫描计数
     */
    @ThreadPoint(ThreadType.MAIN)
    final void doTakeInMain(boolean resetCount) {
        // Restarts the scan loop on the main thread, so worker steps and dialog buttons can all
        // call it.
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, Conversions.booleanObject(resetCount));
        ThreadAspect.aspectOf().onMainExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure17(new Object[]{this, Conversions.booleanObject(resetCount), point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Returns scanning to its idle state (dialog flag off, overlay image cleared, animation
     * running, buffer dropped), then reinstalls the callback; only a true argument resets the
     * frame-limit counter.
     */
    public static final void doTakeInMain_aroundBody16(RennoRexCameraPracticeDetailFragment fragment, boolean resetCount, JoinPoint point) {
        if (fragment.picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        fragment.isShowingAlert = false;
        if (fragment.sfvReplaceIv != null) {
            fragment.sfvReplaceIv.setImageBitmap(null);
        }
        fragment.changeTheVisable(false);
        fragment.showAnim(true);
        fragment.bRotate = null;
        if (resetCount) {
            fragment.frameCount = 0;
        }
        fragment.doTake();
    }

    /**
     * Draws the template character in black on a transparent 500x500 canvas with padding on each
     * side and saves it as PNG; i is the 0-based page and j the 0-based character. Any exception
     * returns false.
     */
    private boolean createCharacterStandardPic(int i, int j) {
        //保存标准图
        String fileStd = RennoRexUtil.getStandardPicPath(mRennoRexId, mTempleteInfo.pages.get(i).chars.get(j).character);
        final int outputSize = 500;
        try {
            Bitmap bitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);


            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            paint.setColor(Color.BLACK);
            // Text size is the canvas minus both paddings, so a padding of 50 gives 400 px text
            // drawn at offset 50.
            paint.setTextSize(outputSize - mTempleteInfo.padding * 2);
            GlyphRenderer.drawText(canvas, "" + mTempleteInfo.pages.get(i).chars.get(j).character, mTempleteInfo.padding, mTempleteInfo.padding, paint,
                    RennoRexUtil.getFontTtfPath(mRennoRexId), mRennoRexId, mTypeface);


            if (bitmap != null) {
                ImageUtils.saveBitmapAsPng(bitmap, fileStd, 100);
            }
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the error dialog on the main thread, since afterCutCheck calls it from the worker.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void afterCutError(final String errorinfo) {
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this, errorinfo);
        ThreadAspect.aspectOf().onMainExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure19(new Object[]{this, errorinfo, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The dialog cannot be cancelled; its only button restarts scanning without resetting the
     * frame-limit counter.
     */
    public static final void afterCutError_aroundBody18(RennoRexCameraPracticeDetailFragment fragment, final String errorinfo, JoinPoint point) {
        if (fragment.picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        fragment.isShowingAlert = true;
        fragment.loadingClose();
        DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage(errorinfo);
        builder.setPositiveButton(100, "好的");
        builder.setCancelable(false);
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int tag) {
                fragment.doTakeInMain(false);
            }
        });
        builder.show();
    }


    @ThreadPoint(ThreadType.MAIN)
    private void refreshShareResultShow() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure5(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Fills both copies of the result text with the same values and gives both the same randomly
     * picked background from ResourceIds.ids.
     */
    public static final void refreshShareResultShow_aroundBody4(RennoRexCameraPracticeDetailFragment fragment, JoinPoint point) {
        fragment.tv_fontbookpractice_share_result_nick.setText("/" + UserConfig.getInstance().nikeName + "/");
        fragment.tv_fontbookpractice_share_result_days.setText(fragment.mPracticeDays);
        fragment.tv_fontbookpractice_share_result_counts.setText(fragment.mPracticeCounts);

        fragment.tv_fontbookpractice_share_result_nick1.setText("/" + UserConfig.getInstance().nikeName + "/");
        fragment.tv_fontbookpractice_share_result_days1.setText(fragment.mPracticeDays);
        fragment.tv_fontbookpractice_share_result_counts1.setText(fragment.mPracticeCounts);

        final int index = new Random().nextInt(ResourceIds.ids.length);
        fragment.layout_share_content.setBackgroundResource(ResourceIds.ids[index]);
        fragment.layout_share_content1.setBackgroundResource(ResourceIds.ids[index]);
    }

    /**
     * Draws the view on a white ARGB bitmap of the given size; on OutOfMemoryError it asks for
     * garbage collection and returns null, and a zero size throws IllegalArgumentException to the
     * caller.
     */
    public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    private boolean getShareResultPic() {

        try {
            // Uses the view's measured size, so the result panel must already have been laid out;
            // any failure shows a toast and returns false so no share starts.
            mShareResultPicPath = getActivity().getExternalCacheDir().getAbsolutePath() + "/sharefontbookresult_" + System.currentTimeMillis() + ".png";
            Bitmap bitmap = convertViewToBitmap(latyou_fontbookpractice_share_result, latyou_fontbookpractice_share_result.getMeasuredWidth(), latyou_fontbookpractice_share_result.getMeasuredHeight());
            ImageUtils.saveBitmapAsPng(bitmap, mShareResultPicPath, 100);
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("创建图片失败，暂时无法分享");
            return false;
        }
    }


    /**
     * Runs on the worker thread and blocks. It uploads the character image, then the updated
     * record file, marks the character done, reports totals to the server and, on the batch's last
     * character, may post the finished page. A false return makes afterCutCheck show the
     * submit-failed dialog.
     */
    private boolean doUploadOneCharSynchro(boolean isLastChar, int pageIndex, int charIndex) {
        ServiceException ese;
        try {
            //设置超时时间
            ClientConfiguration conf = new ClientConfiguration();
            // Connect timeout 15 s, socket timeout 30 × 60 × 1000 = 1,800,000 ms (30 minutes), 5
            // concurrent requests, 2 retries on error.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(30 * 60 * 1000);
            // 设置最大并发请求数
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);

            //设置oss
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
                // When either the endpoint or the bucket value is empty, a token refresh runs
                // first; AppInfo.channel is then the endpoint and AppInfo.manufacturer the bucket.
                CredentialRefresher.refreshToken();
            }

            OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
            Uri ossUri;
            // The object key is the URI path without its leading "/", taken from start + "/" + use
            // + the character's file name.
            ossUri = Uri.parse(mOssPathStart + "/" + mOssPathUse + RennoRexUtil.getSmallPngName(pageIndex, charIndex));
            L.e("test", "上传智能字帖拍照扫描单字图" + "result.Bucket=" + AppInfo.manufacturer + "endpoint" +
                    AppInfo.channel + "      ossPath=" + ossUri.getPath().substring(1, ossUri.getPath().length()) + "    fileLocalPath=" + RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pageIndex, charIndex));
            // The character image goes up first; if this throws, the record is never marked done,
            // so the uploaded record only claims characters whose images are stored.
            PutObjectResult ossPut = oss.putObject(new PutObjectRequest(AppInfo.manufacturer, ossUri.getPath().substring(1, ossUri.getPath().length()),
                    RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pageIndex, charIndex)));
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", ossPut.getETag());
            Log.d("RequestId", ossPut.getRequestId());
            //上传了单个字就更新该字的state，然后上传record.ini
            RennoRexRecordInfo rennoRexRecord = RennoRexUtil.loadRecordInfo(mRennoRexId, mRennoRexType);
            // Reads the state saved by afterCutCheck from the reloaded copy; state 1 means this is
            // the character's first completion.
            int state = rennoRexRecord.pages.get(pageIndex - 1).chars.get(charIndex - 1).state;
            boolean fristChar = (state == 1);
            if (fristChar) {
                //当前页面有新增
                mCurrentPageCharsHasNew = true;
            }
            // The character is marked done in the reloaded copy, which is saved as the temporary
            // record and uploaded as record.ini.
            rennoRexRecord.pages.get(pageIndex - 1).chars.get(charIndex - 1).state = 2;
            RennoRexUtil.saveRecordTemp(mRennoRexId, mRennoRexType, rennoRexRecord);
            ossUri = Uri.parse(mOssPathStart + "/" + mOssPathUse + "record.ini");
            L.e("test", "上传智能字帖拍照扫描record.ini" + "   result.Bucket=" + AppInfo.manufacturer + "endpoint" +
                    AppInfo.channel + "      ossPath=" + ossUri.getPath().substring(1, ossUri.getPath().length()) + "    fileLocalPath=" + RennoRexUtil.getRecordTempIniPath(mRennoRexId, mRennoRexType));
            ossPut = oss.putObject(new PutObjectRequest(AppInfo.manufacturer, ossUri.getPath().substring(1, ossUri.getPath().length()), RennoRexUtil.getRecordTempIniPath(mRennoRexId, mRennoRexType)));
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", ossPut.getETag());
            Log.d("RequestId", ossPut.getRequestId());

            /**
             * 上传了单个字采取保存更新record, state
             */
            mRecordInfo.pages.get(pageIndex - 1).chars.get(charIndex - 1).state = 2;
            // The same state 2 is written into the in-memory record and saved, so the screen
            // agrees with what was uploaded.
            RennoRexUtil.saveRecordInfo(mRennoRexId, mRennoRexType, mRecordInfo);

            if (rennoRexHttp == null) {
                rennoRexHttp = QsHelper.getHttpHelper().create(RennoRexHttp.class, System.currentTimeMillis());
            }

            int allRecord = 0;
            String completepage = "";
            int tempState;
            int count = 0;
            int score = 0;
            boolean isAllFinishedCurrent = false;
            boolean isAllFinishedAll = true;
            boolean isAllFinished;
            // The totals come from rennoRexRecord, where the current character was just set to 2,
            // so count is at least 1. Only state 2 counts as done. A page whose characters are all
            // in state 2 is added to completepage as a 1-based number, e.g. "1,3," before the
            // trailing comma is cut.
            for (int i = 0; i < rennoRexRecord.pages.size(); i++) {
                isAllFinished = true;
                for (int j = 0; j < rennoRexRecord.pages.get(i).chars.size(); j++) {
                    tempState = rennoRexRecord.pages.get(i).chars.get(j).state;
                    if (tempState == 2) {
                        allRecord += rennoRexRecord.pages.get(i).chars.get(j).record;
                        count++;
                    } else {
                        isAllFinishedAll = false;
                        isAllFinished = false;
                    }
                }
                if (isAllFinished) {
                    if (i == (pageIndex - 1)) {
                        isAllFinishedCurrent = true;
                        if (mCurrentPageCharsHasNew) {
                            mNeedShowResult = true;
                        }
                    }
                    completepage += (i + 1) + ",";
                }
            }

            // Average rounded up: scores 250 over 3 done characters give 250 / 3 = 83 plus 1 for
            // the remainder, so 84; count is never 0 because this character is in state 2.
            float averageScore = (allRecord / count) + ((allRecord % count) > 0 ? 1 : 0);
            ModelRennoRexUpdateReq request = new ModelRennoRexUpdateReq();
            request.book_id = mRennoRexId;
            // Only a first completion counts as new; a rewrite sends "0".
            request.new_count = fristChar ? "1" : "0";
            request.complete_count = String.valueOf(count);
            request.average_score = String.valueOf(averageScore);
            request.complete_state = (isAllFinishedAll) ? "1" : "0";
            request.complete_page = TextUtils.isEmpty(completepage) ? "" : completepage.substring(0, completepage.length() - 1);
            L.e("test", "complete_count = " + request.complete_count + "  state=" + request.complete_state + "   pages=" + request.complete_page);
            // The token is a signature over the request fields, with the average-score signature
            // nested inside it.
            String tk1 = SignUtils.sign(request.average_score + request.user_id);
            request.token = SignUtils.sign(request.new_count + request.book_id + tk1 + request.sys);
            ModelRennoRexUpdate date = rennoRexHttp.requesRennoRexUpdateCamera(request);
            // Anything but a "0" result, or no reply, fails this character even though its files
            // are already in storage.
            if (date == null || !"0".equals("" + date.getResult())) {
                return false;
            }
            RennoRexHistoryConfig.getInstance().insertUpdateTime(mRennoRexId, mRennoRexType, date.date);

            // These totals are what refreshShareResultShow shows on the result panel.
            mPracticeDays = date.day_count;
            mPracticeCounts = date.total_count;
            QsHelper.eventPost(new RennoRexCharUploadedEvent(mRennoRexId, pageIndex - 1, charIndex - 1));
            // The page post is tried only once per batch, after the last character, and only when
            // the scanned page is fully done.
            if (isLastChar && isAllFinishedCurrent) {
                L.e(initTag(), "最后一个字上传完成，并且当前页都已完成，尝试生成动态");
                boolean isCurrentPageAllFinishedAndExist = true;
                //如果当前页都完成了，那么生成动态，并且上传
                int tempScore = 0;
                // Rechecks the page in the in-memory record and needs every character image on
                // disk; a missing image or a state other than 2 cancels the post.
                for (int j = 0; j < mRecordInfo.pages.get(pageIndex - 1).chars.size(); j++) {
                    tempState = mRecordInfo.pages.get(pageIndex - 1).chars.get(j).state;
                    if (tempState == 2) {
                        //确认单字图存在
                        if (new File(RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pageIndex, j + 1)).exists()) {
                            tempScore += mRecordInfo.pages.get(pageIndex - 1).chars.get(j).record;
                        } else {
                            isCurrentPageAllFinishedAndExist = false;
                            Log.e("init", " isCurrentPageAllFinishedAndExist = false  notexit" + RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pageIndex, j + 1));
                            break;
                        }
                    } else {
                        isCurrentPageAllFinishedAndExist = false;
                        Log.e("init", " isCurrentPageAllFinishedAndExist = false");
                        break;
                    }
                }
                if (isCurrentPageAllFinishedAndExist) {
                    // Page score rounded up: a total of 853 over 10 characters gives 85 plus 1, so
                    // 86.
                    score = tempScore / mRecordInfo.pages.get(pageIndex - 1).chars.size() + (((tempScore % mRecordInfo.pages.get(pageIndex - 1).chars.size()) > 0) ? 1 : 0);
                    //提交动态
                    L.e(initTag(), "saveCurrentPagePicBeforeUploadOneChar pageIndex=" + pageIndex + "  savePagePic  ");
                    // The page picture is composed from the background and the character images,
                    // saved as a quality-90 JPEG and uploaded before the post request that refers
                    // to it.
                    ImageUtils.saveJpeg(getPagePreviewBitmap(pageIndex), RennoRexUtil.getPageJpgPath(mRennoRexId, mRennoRexType, pageIndex), 90);
                    //先上传当前页至oss
                    String pagePicOssPath = mOssPathStart + "/" + mOssPathUse + RennoRexUtil.getPageFileName(mRennoRexId, pageIndex);
                    ossUri = Uri.parse(pagePicOssPath);
                    L.e("test", "上传当页大图pagePicOssPath=" + pagePicOssPath + "        result.Bucket=" + AppInfo.manufacturer + "endpoint" +
                            AppInfo.channel + "      ossPath=" + ossUri.getPath().substring(1, ossUri.getPath().length()) + "    fileLocalPath=" + RennoRexUtil.getPageJpgPath(mRennoRexId, mRennoRexType, pageIndex));
                    ossPut = oss.putObject(new PutObjectRequest(AppInfo.manufacturer, ossUri.getPath().substring(1, ossUri.getPath().length()), RennoRexUtil.getPageJpgPath(mRennoRexId, mRennoRexType, pageIndex)));
                    Log.d("pagePicOssPath", "UploadSuccess");
                    Log.d("ETag", ossPut.getETag());
                    Log.d("RequestId", ossPut.getRequestId());
                    //提交对应的结果
                    if (rennoRexHttp == null) {
                        rennoRexHttp = QsHelper.getHttpHelper().create(RennoRexHttp.class, System.currentTimeMillis());
                    }
                    ModelRennoRexUpdateDynamicReq dynameRQ = new ModelRennoRexUpdateDynamicReq();
                    dynameRQ.book_id = mRennoRexId;
                    dynameRQ.page_num = String.valueOf(pageIndex);
                    dynameRQ.score = "" + score;
                    // pic_url is the text following the first "zitie" in the page object's URI.
                    dynameRQ.pic_url = pagePicOssPath.substring(pagePicOssPath.indexOf("zitie") + 5, pagePicOssPath.length());
                    Log.e("init", " request.pic_url=" + dynameRQ.pic_url + "  request.page_num=" + dynameRQ.page_num);
                    Log.e("init", " 创建动态");
                    String serviceSign = SignUtils.sign(dynameRQ.t + dynameRQ.page_num);
                    dynameRQ.token = SignUtils.sign(dynameRQ.user_id + dynameRQ.score + serviceSign + dynameRQ.book_id);
                    // A failed or rejected post is sent once more and that result is ignored;
                    // failures here never make the method return false.
                    try {
                        BaseModel baseModel = rennoRexHttp.requesRennoRexDynamicCameraUpdate(dynameRQ);
                        if (baseModel != null && "0".equals(baseModel.getResult())) {
                            QsHelper.eventPost(new PageDynamicEvent(mRennoRexId));
                        } else {
                            //失败时再提交一次
                            rennoRexHttp.requesRennoRexDynamicCameraUpdate(dynameRQ);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            rennoRexHttp.requesRennoRexDynamicCameraUpdate(dynameRQ);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    Log.e("init", " 不创建动态");
                }
            }
            return true;
        } catch (ClientException ce) {
            ce.printStackTrace();
        } catch (ServiceException se) {
            ese = se;
            Log.e("RequestId", ese.getRequestId());
            Log.e("ErrorCode", ese.getErrorCode());
            Log.e("HostId", ese.getHostId());
            Log.e("RawMessage", ese.getRawMessage());
            ese.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //预览该页的合成图片，用于动态图片
    private Bitmap getPagePreviewBitmap(int pageIndex) {

        // Builds a 720 px wide image of the page: the background scaled to the page's ratio, then
        // each written character (state 1, 2 or 3) drawn in its template cell. Example: a 1440 px
        // page gives mScale 0.5, so a cell at x = 200 with size 160 is drawn at 100 with size 80.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int[] picSize = RennoRexUtil.getImageSize(mRennoRexId, pageIndex);
        //以固定宽度720为基准计算放大倍数
        final int bg_writen_width = 720;
        // Overwrites the shared mScale with this page's ratio.
        mScale = (float) bg_writen_width / picSize[0];
        Bitmap bitmap = Bitmap.createBitmap(bg_writen_width, (int) (picSize[1] * mScale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap bjPic = ImageUtils.decodeSampledBitmap(RennoRexUtil.getBjPicPath(mRennoRexId, pageIndex), bg_writen_width, (int) (picSize[1] * mScale));
        canvas.drawBitmap(bjPic, 0, 0, paint);
        bjPic.recycle();
        //加载当前页配置表，当前页的状态表
        RennoRexRecordInfo.RennoRexPracticeInfoPager pageRecord = mRecordInfo.pages.get(pageIndex - 1);
        RennoRexTemplete.RennoRexTempletePager pageTemplete = mTempleteInfo.pages.get(pageIndex - 1);
        for (int j = 0; j < pageTemplete.chars.size(); j++) {
            RennoRexTemplete.RennoRexTempletePagerChar charTempleteInfo = pageTemplete.chars.get(j);
            Bitmap charBitmap = null;
            final int charSize = (int) (charTempleteInfo.size * mScale);
            // The small picture is preferred, then the saved PNG; if neither exists a background
            // download is started and the cell is left blank in this image.
            if (pageRecord.chars.get(j).state == 2 ||
                    pageRecord.chars.get(j).state == 1 ||
                    pageRecord.chars.get(j).state == 3) {
                //当前单个字写了的已保存图片状态的存在
                File file = new File(RennoRexUtil.getSmallPicPath(mRennoRexId, mRennoRexType, pageIndex, j + 1));
                if (file.exists()) {
                    charBitmap = ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), charSize, charSize);
                } else {
                    File pngFile = new File(RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pageIndex, j + 1));
                    if (pngFile.exists()) {
                        charBitmap = BitmapFactory.decodeFile(pngFile.getAbsolutePath());
                        // A PNG whose width differs from the cell is run through StackBlur.blur
                        // with the cell size before it is drawn.
                        if (charBitmap != null && charBitmap.getWidth() != charSize) {
                            //尺寸不一致时缩放，保证绘制的效果
                            charBitmap = StackBlur.blur(charBitmap, charSize, charSize);
                        }
                    } else {
                        //本地不存在，从oss下载
                        L.e(initTag(), "downloadFile    1");
                        // The download goes to the PNG path, so later calls of this method and
                        // checkPageWritenCharsPic find the file once it arrives.
                        OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + RennoRexUtil.getSmallPngName(pageIndex, j + 1), RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pageIndex, j + 1), "pageCharDownload-" + pageIndex + "-" + (j + 1), null);
                    }
                }
            }
            if (charBitmap != null) {
                canvas.drawBitmap(charBitmap, (int) (charTempleteInfo.x * mScale), (int) (charTempleteInfo.y * mScale), paint);
                charBitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Delivers the start-practice result on the main thread, where the views and the surface
     * callback are set up.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onInitStartFinished(boolean success, String rennoRexId, ModelRennoRexStartPractice startPractice) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{Conversions.booleanObject(success), rennoRexId, startPractice});
        ThreadAspect.aspectOf().onMainExecutor(new RennoRexCameraPracticeDetailFragment$AjcClosure3(new Object[]{this, Conversions.booleanObject(success), rennoRexId, startPractice, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Sets up the screen for scanning. A reply for another copybook id is ignored. A failed reply,
     * a missing record or template, or any exception during setup shows a toast and leaves.
     */
    public static final void onInitStartFinished_aroundBody2(RennoRexCameraPracticeDetailFragment fragment, boolean success, String rennoRexId, ModelRennoRexStartPractice startPractice, JoinPoint point) {
        if (!rennoRexId.equals(fragment.mRennoRexId)) {
            return;
        }
        if (success) {
            fragment.showContentView();
            try {
                // The handler is created on the main thread, so its timeout messages run there as
                // well.
                fragment.mHandler = fragment.new ScanHandler(fragment);
                fragment.mAnimView.setZOrderOnTop(true);
                fragment.mAnimView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                fragment.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                fragment.surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮
                // Registering the surface callback here means the camera opens only after the
                // session has loaded.
                fragment.surfaceView.getHolder().addCallback(fragment.new CameraSurfaceCallback());

                Uri iniUri = Uri.parse(startPractice.info.ini_path);

                // Removing the URI path from ini_path leaves scheme and host, the prefix of every
                // storage URI built later.
                fragment.mOssPathStart = startPractice.info.ini_path.replace(iniUri.getPath(), "");
                L.e(fragment.initTag(), "mOssPathStart =" + fragment.mOssPathStart);

                fragment.mOssPathUse = startPractice.info.oss_path;
                if (startPractice.info.oss_path.startsWith("/")) {
                    fragment.mOssPathUse = startPractice.info.oss_path.substring(1, startPractice.info.oss_path.length());
                }
                L.e(fragment.initTag(), "oss path = " + fragment.mOssPathUse);

                String fontPath = RennoRexUtil.getFontTtfPath(fragment.mRennoRexId);
                fragment.mTypeface = TypefaceHolder.getInstance().loadFromFile(fontPath);

                fragment.mRecordInfo = RennoRexUtil.loadRecordInfo(fragment.mRennoRexId, fragment.mRennoRexType);
                fragment.mTempleteInfo = RennoRexUtil.loadTemplate(fragment.mRennoRexId);
                // Both files must load; every later step indexes into them by page and character.
                if (fragment.mRecordInfo == null || fragment.mTempleteInfo == null) {
                    QsToast.show("无法扫描，请重试");
                    fragment.finish();
                    return;
                } else {
                    // 记录
                    RennoRexHistoryConfig.getInstance().insertUpdateTime(fragment.mRennoRexId, fragment.mRennoRexType, startPractice.info.date);
                }
                // Page 1's width sets the initial scale; getPagePreviewBitmap recomputes it per
                // page.
                fragment.mScale = 720f / (RennoRexUtil.getImageSize(fragment.mRennoRexId, 1)[0]);

                // Saved now so the tips show only once across sessions, while this session still
                // uses the value read in initData.
                UserConfig.getInstance().isNotFirstCamera = true;
                UserConfig.getInstance().commit();
                if (fragment.mShowAlertDlgFirst) {
                    fragment.showTakeErrorAlert(false);
                }
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_展示页);
                // Starts downloads of any missing character images so the page image can be
                // composed later.
                fragment.checkPageWritenCharsPic();
            } catch (Throwable th) {
                th.printStackTrace();
                QsToast.show("无法扫描，请重试");
                fragment.finish();
            }
        } else {
            QsToast.show("无法扫描，请重试");
            fragment.finish();
        }
    }

    /**
     * 检查已写的字在本地是否有图片，没有的从oss下载
     */
    private void checkPageWritenCharsPic() {
        // Visits every written character (state 1, 2 or 3) of every page; here indices are
        // 0-based, so paths and tags use page + 1 and character + 1, and a download starts only
        // when neither the small picture nor the PNG exists.
        for (int pageIndex = 0; pageIndex < mRecordInfo.pages.size(); pageIndex++) {
            RennoRexRecordInfo.RennoRexPracticeInfoPager pageRecord = mRecordInfo.pages.get(pageIndex);
            for (int charIndex = 0; charIndex < pageRecord.chars.size(); charIndex++) {
                RennoRexRecordInfo.RennoRexPracticeInfoPagerChar pageCharRecord = pageRecord.chars.get(charIndex);
                if (pageCharRecord.state == 3 || pageCharRecord.state == 2 || pageCharRecord.state == 1) {
                    File file = new File(RennoRexUtil.getSmallPicPath(mRennoRexId, mRennoRexType, pageIndex + 1, charIndex + 1));
                    if (!file.exists()) {
                        File pngFile = new File(RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pageIndex + 1, charIndex + 1));
                        if (!pngFile.exists()) {
                            L.e(initTag(), "downloadFile    2");
                            OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + RennoRexUtil.getSmallPngName(pageIndex + 1, charIndex + 1), RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pageIndex + 1, charIndex + 1), "pageCharDownload-" + (pageIndex + 1) + "-" + (charIndex + 1), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the scanning tips. It is called with false for the first-time tips and with true when
     * the frame limit is reached; the flag only selects which events are logged.
     */
    private void showTakeErrorAlert(boolean error) {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        // Drops the pending timeout so it cannot show a loading dialog over the tips.
        mHandler.removeMessages(273);
        showAnim(false);
        DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("扫描注意事项");

        // Each img src in the tips text is turned into an image by the ImageGetter below.
        builder.setMessage(Html.fromHtml("1.手机上三个 <img src='2131230921'> 对准字帖三个 <img src='2131230920'> <br/><br/>2.纸张摆放平整<br/><br/>3.确认扫描字帖为对应字帖", new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                Log.d("test", "项目图片测试_source:" + source);
                // The src string is parsed as an integer drawable resource id and drawn at its own
                // size.
                int resId = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null));
        builder.setPositiveButton(100, "继续");
        builder.setCancelable(false);
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int tag) {
                if (tag == 100) {
                    // Continue resets the frame-limit counter and restarts scanning.
                    doTakeInMain(true);
                    if (error) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_展示页_继续);
                    }
                }
            }
        });
        builder.show();
        if (error) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_扫描失败);
        }
    }

    /**
     * Receives preview frames; since surfaceCreated opened the camera on the UI thread, frames
     * arrive on the main thread, and the heavy work is handed to doAboutPic.
     */
    public class PreviewFrameCallback implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            // Frames are dropped while one is in process and when they come within 500 ms of the
            // last accepted one: with frames at 0, 300 and 600 ms, only 0 and 600 pass.
            if (mIsPreviewDoing) {
                AppLog.error("", "pic doing------------ ");
                return;
            }

            //做一步限制，不要疯狂点，影响回调
            long current = System.currentTimeMillis();
            if (current - mLastScanTimeMills < MinTime) {
                AppLog.error("", "啊~~太快啦~~ ");
                return;
            }

            mLastScanTimeMills = current;

            try {
                //一段时间后没自己复位的话，报错
                if (frameCount >= Max_time) {
                    if (frameCount == Max_time && !isShowingAlert) {
                        isShowingAlert = true;
                        stopTake();
                        showTakeErrorAlert(true);
                    }
                    frameCount++;
                    return;
                } else {
                    frameCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final Camera.Size previewSize;
            previewSize = camera.getParameters().getPreviewSize();
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;

            //判断网络可用
            if (!QsHelper.isNetworkAvailable()) {
                // Later steps upload, so without a network the frame is dropped, scanning stops
                // and a retry-or-leave dialog opens.
                bRotate = null;
                stopTake();
                showErrorAlertWhileScan("网络不可用，请检查网络");
                return;
            }

            AppLog.error("", "w=" + previewWidth + " h=" + previewHeight);
            // Sets the busy flag before handing the frame off, bumps the generation and schedules
            // a 2-second timeout tagged with it; if processing is still running then, the handler
            // hides the animation and shows a loading dialog.
            if (!mIsPreviewDoing) {
                //取消之前的超时消息
                mHandler.removeMessages(273);
                AppLog.error("", "处理当前预览图~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ");
                //同一时刻必须限制一张扫描图片
                mIsPreviewDoing = true;
                doAboutPic(data);
                mCurrentScanTime++;
                Message message = mHandler.obtainMessage();
                message.arg1 = mCurrentScanTime;
                message.what = 273;

                mHandler.removeMessages(273);
                //为了防止异常情况，发了消息后开启一个误差定时，当超时结束后任处于mIsPreviewDoing状态，强制跳出显示动画！
                mHandler.sendMessageDelayed(message, 2000);
            } else {
                AppLog.error("", "已经在线程处理，不处理当前预览图~~ ");
            }
        }
    }

    /**
     * Retry restarts scanning without resetting the counter; the other button leaves through
     * goBack.
     */
    private void showErrorAlertWhileScan(String message) {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        isShowingAlert = true;
        loadingClose();
        showAnim(false);
        DialogBuilder builder = CommonDialog.createBuilder();
        builder.setMessage(message);
        builder.setPositiveButton(100, "重试");
        builder.setNegativeButton(101, "返回");
        builder.setCancelable(false);
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int tag) {
                if (tag == 100) {
                    doTakeInMain(false);
                } else {
                    goBack();
                }
            }
        });
        builder.show();
    }

    /**
     * Runs the 2-second timeout for frame processing; it holds the fragment weakly, so a queued
     * message does not keep the fragment alive.
     */
    public class ScanHandler extends Handler {
        public WeakReference<RennoRexCameraPracticeDetailFragment> fragmentRef;

        public ScanHandler(RennoRexCameraPracticeDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a message whose generation matches the current mCurrentScanTime acts; any later
            // increment (a new frame, a pause or a finished cut) makes older messages do nothing.
            if (msg.what == 273 && msg.arg1 == fragmentRef.get().mCurrentScanTime) {
                if (fragmentRef.get().picDoingThreadFinishedButActivityIsFinished()) {
                    return;
                }
                if (fragmentRef.get().isShowingAlert) {
                    return;
                }

                fragmentRef.get().showAnim(false);
                fragmentRef.get().loading("正在处理...");
            }
        }
    }
}

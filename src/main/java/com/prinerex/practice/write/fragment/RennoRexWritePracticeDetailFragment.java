/*
 * Runs one copybook practice session: the user writes each template character on a DemoPath
 * canvas, and the stroke image is saved and scored against a rendered reference glyph. Written
 * characters are then uploaded one at a time through a listener chain. A start result from the
 * presenter supplies brush defaults and upload path roots; the local record and template are then
 * loaded and the session jumps to a starting character. Per-character state lives in mRecordInfo
 * (0 nothing saved, 1 first write saved, 3 rewrite saved, 2 after its upload chain completes) and
 * is written back to disk after each change. Methods marked @ThreadPoint are split into a small
 * entry that hands its arguments to ThreadAspect and a static body that takes the fragment as
 * first argument, so disk, scoring and image work runs on the work executor and view updates on
 * the main executor. Leaving the screen saves pending strokes, offers to submit unuploaded
 * characters, and may show a shareable result panel.
 */
package com.prinerex.practice.write.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.common.model.CopyWritingSettingsArgs.CopyWritingSettingsArg;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.practice.write.adapter.RennoRexPracticeHeaderAdapter;
import com.prinerex.practice.write.model.RennoRexRecordInfo;
import com.prinerex.practice.write.model.RennoRexTemplete;
import com.prinerex.practice.write.presenter.RennoRexWritePracticeDetailFragmentPresenter;
import com.prinerex.practice.write.util.RennoRexUpdateUtil;
import com.prinerex.practice.write.util.RennoRexUtil;
import com.prinerex.practice.write.util.OssDownloadUtil;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu;
import com.prinerex.view.DemoPath;
import com.prinerex.view.OperaShareLogic;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;

import app.font.util.AppLog;
import app.rennorex.review.ids.ResourceIds;
import app.image.StackBlur;
import app.image.ImageUtils;
import app.image.DeviceUtil;
import app.image.ForceTouchHelper;
import app.image.SystemUtils;
import app.draw.ToastUtil;
import app.event.OssDownloadFinishedEvent;
import app.event.RennoRexPracticeChangedEvent;
import app.event.RennoRexCharUploadedEvent;
import app.util.ScreenUtils;
import app.util.GlyphRenderer;
import text.typeface.TypefaceHolder;
import app.comment.BrushConfig;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.mvp.presenter.Presenter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * initData asks this presenter to start the practice; onInitStartFinished is the public entry that
 * takes the result and drops it unless its id matches the open book.
 */
@Presenter(RennoRexWritePracticeDetailFragmentPresenter.class)
public class RennoRexWritePracticeDetailFragment extends BaseFragment<RennoRexWritePracticeDetailFragmentPresenter> {
    public static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2, ajc$tjp_3, ajc$tjp_4, ajc$tjp_5, ajc$tjp_6, ajc$tjp_7, ajc$tjp_8, ajc$tjp_9, ajc$tjp_10, ajc$tjp_11, ajc$tjp_12, ajc$tjp_13, ajc$tjp_14, ajc$tjp_15, ajc$tjp_16;

    static {
        // Must run before any @ThreadPoint method is called, since each one reads its static part
        // while building a join point.
        ajc$preClinit();
    }

    // join points of the @ThreadPoint methods, each run through ThreadAspect by its hand-woven form
    public static void ajc$preClinit() {
        // Each makeSJP call below describes one @ThreadPoint method by its
        // java.lang.reflect.Modifier bits (1 public, 2 private, 16 final), name, declaring class,
        // parameter types and names, and return type.
        Factory factory = new Factory("RennoRexWritePracticeDetailFragment.java", RennoRexWritePracticeDetailFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onInitStartFinished", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "boolean:java.lang.String:com.prinerex.common.http.model.resp.ModelRennoRexStartPractice", "success:rennoRexId:modelStartPractice", "", "void"), 416);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doFinish", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "", "", "", "void"), 1081);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "showCountourAfterCreated", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "", "", "", "void"), 714);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createCharacterCountourPic", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "int:int", "pagePosition:charPosition", "", "void"), 725);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkIfNotSaveCharacterPic", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "int:int", "jumpType:position", "", "void"), 535);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setPosition", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "int:boolean", "position:doSave", "", "void"), 1391);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "downloadSingleCharFinished", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "boolean:int:int", "success:currentPagePosition:currentCharPosition", "", "void"), 1375);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setCancelBtnState", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "boolean", "writeAgain", "", "void"), 920);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "updateScoreAfterWrite", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "", "", "", "void"), 809);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "updateScroeShow", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "int[]", "scores", "", "void"), 784);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkUnuploadChar", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "", "", "", "void"), 636);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "savePagePic", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "int:int", "pagePosition:score", "", "void"), 1459);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onUploadFailed", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "", "", "", "void"), 705);
        ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("16", "refreshShareResultShow", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "", "", "", "void"), 1156);
        ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "updateShareResult", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "int:java.lang.String:java.lang.String", "pagePosition:days:counts", "", "void"), 1505);
        ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doAboutPreview", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "int", "pageIndex", "", "void"), 1447);
        ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "showPreview", "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment", "android.graphics.Bitmap", "bitmap", "", "void"), 1453);
    }

    public QsViewPager pager;
    public CirclePageIndicator cpi_header;
    /**
     * Book id from the arguments; every asynchronous callback compares its id against this one and
     * ignores results for another book.
     */
    public String mRennoRexId;
    /**
     * Passed with the id to every path and record helper, so both together select the local files
     * for this session.
     */
    public String mRennoRexType;
    /**
     * Per-character progress as pages then chars, both 0-based; file-path helpers receive these
     * indexes plus one.
     */
    public RennoRexRecordInfo mRecordInfo;
    /**
     * Has the same page and char layout as the record, and gives each char's glyph, size and x/y
     * position on the page background.
     */
    public RennoRexTemplete mTempleteInfo;
    /**
     * 0-based indexes of the character on the canvas; they are persisted through
     * insertLastPosition on every refresh.
     */
    public int mCurrentPagePosition, mCurrentCharPosition;
    /**
     * Brush defaults parsed from the start result; initWritingArgs uses them only when no settings
     * were saved for this book.
     */
    public int mBrushType;
    public int mBrushWidth;
    /**
     * Ratio of the 720-pixel preview width to a page background's width, used to map template
     * sizes to bitmap pixels; set from page 1 on start and overwritten by each page preview.
     */
    public float mScale;
    /**
     * True from the first stroke of a character until it is saved or cleared; in auto mode it
     * blocks manual navigation.
     */
    public boolean mIsWritingBeforeDelayed = false;
    /**
     * Set by the upload event for this book; finish() then posts RennoRexPracticeChangedEvent.
     */
    public boolean mIsCharacterUpdated;
    /**
     * Relative upload folder and its scheme-and-host root, always joined as start + "/" + use;
     * both are replaced from the start result.
     */
    public String mOssPathUse = "test";
    public String mOssPathStart = "http://devimg.example";
    public TextView tv_actionbar_title, tv_fontbookpractice_position, tv_fontbookpractice_writing_ctrl;
    /**
     * auto enables delayed auto-advance from prefs; mNeedShowResult means a page finished
     * uploading; mShowResultWhenExit means the share panel was opened by leaving;
     * mUploadByUsersHand means the current upload was asked for by the user; mUploadByUsersExit
     * means that request came from the exit prompt.
     */
    public boolean auto, mNeedShowResult, mShowResultWhenExit, mUploadByUsersHand, mUploadByUsersExit;
    public ImageView iv_writing_next, iv_writing_pre, iv_tip_show, iv_tip_ok;
    public TextView tv_fontbookpractice_scoreshow, tv_fontbookpractice_share_result_nick,
            tv_fontbookpractice_share_result_days, tv_fontbookpractice_share_result_counts;
    public TextView tv_fontbookpractice_share_result_nick1,
            tv_fontbookpractice_share_result_days1, tv_fontbookpractice_share_result_counts1;
    public DemoPath fontbookpractice_demopath;
    public LinearLayout vg_actionbar_right, layout_rennorex_writing_bottombtns, fontbookpractice_writing_settings,
            layout_share_content, layout_share_content1, latyou_fontbookpractice_share_result;
    public CopyWritingSettingsMenu menu_fontbookpractice_settings;
    public ImageView iv_fontbookpractice_demopath_bg, iv_fontbookpractice_demopath_bgmi, iv_fontbookpractice_demopath_countour;
    public RelativeLayout layout_fontbookpractice_scoreshow, layout_result_share_show, layout_longclick_tip;
    /**
     * Last written share image path, plus the practice days and counts strings from the most
     * recent char update response.
     */
    public String mShareResultPicPath, mPracticeDays, mPracticeCounts;
    public Typeface mTypeface;
    public int mAllTextCount, mCurrentPreviewPageIndex;
    /**
     * Small scaled copy of the canvas shown in the header; recycled before each replacement and
     * when the view is destroyed.
     */
    public Bitmap mBitmapTempWriting;
    /**
     * Target width for that copy, from the width_60 dimension, set in initViews.
     */
    public int mBitmapTempWritingSize;
    /**
     * Canvas callbacks: they track unsaved writing, refresh the header preview and score after
     * each stroke, and in auto mode save and advance once a path is shown.
     */
    public DemoPath.OnPathShowListener mWritingListener = new DemoPath.OnPathShowListener() {


        @Override
        public void OnDrawStart() {
            // Any drawing marks the character as having unsaved writing for the navigation checks.
            mIsWritingBeforeDelayed = true;
        }

        @Override
        public void OnDrawingInThreadCallBack() {
            mIsWritingBeforeDelayed = true;
        }

        @Override
        public void onTouchUpDrawingFinishSavedOne(boolean saved) {

        }

        @Override
        public void OnPathShown(Bitmap bitmap) {

            // In auto mode a shown path saves the character and moves to the next one, as if next
            // were tapped (jumpType 1).
            if (auto) {
                checkIfNotSaveCharacterPic(1, mCurrentCharPosition + 1);
            }
        }

        @Override
        public void onTouchEvent(int actionId, float x, float y) {

        }

        @Override
        public void onTouchUpDrawingFinish(boolean isWriten) {
            // When isWriten is true the refresh runs directly; otherwise the same refresh is
            // posted to the activity's UI thread.
            if (isWriten) {
                updateWritenPreview();
                updateScoreAfterWrite();
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateWritenPreview();
                        updateScoreAfterWrite();
                    }
                });
            }
        }
    };
    /**
     * Settings menu callbacks: each change is applied to the canvas at once as a live preview,
     * save persists it per book, and cancel restores the stored args; both save and cancel close
     * the menu.
     */
    public CopyWritingSettingsMenu.CopyWritingSettingsMenuListener mListenerSettingsArgs = new CopyWritingSettingsMenu.CopyWritingSettingsMenuListener() {

        @Override
        public void onBrushThinknessChanged(CopyWritingSettingsArg currentSettings) {
            updateWritingArgs(currentSettings);
        }

        @Override
        public void onBrushTypeChanged(CopyWritingSettingsArg currentSettings) {
            updateWritingArgs(currentSettings);
        }

        @Override
        public void onArgsSave(CopyWritingSettingsArg argsNow) {
            updateWritingArgs(argsNow);
            // Stored per book id; initWritingArgs reads it back next session before falling back
            // to the start-result defaults.
            RennoRexHistoryConfig.getInstance().insertRennoRexBrushSettings(mRennoRexId, argsNow);
            // changeSettingsState toggles by visibility, so this closes the open menu and brings
            // the writing views back.
            changeSettingsState();
            // Re-seeds the menu with the args now in force, using the same flags as
            // initWritingArgs.
            menu_fontbookpractice_settings.initArgs(argsNow, true, 3);
        }

        @Override
        public void onArgsCancel(CopyWritingSettingsArg argsStored) {
            // Restores the args as stored before editing, which undoes the live preview changes
            // made by the other callbacks.
            updateWritingArgs(argsStored);
            changeSettingsState();
            menu_fontbookpractice_settings.initArgs(argsStored, true, 3);
        }

        @Override
        public void onLineShowChanged(CopyWritingSettingsArg currentSettings) {
            updateWritingArgs(currentSettings);
            // Only turning the outline on needs its picture; checkCountourShow builds it when the
            // file is missing.
            if (currentSettings.countour) {
                checkCountourShow();
            }
        }

        @Override
        public void onPressModeChanged(CopyWritingSettingsArg argsNow) {
            updateWritingArgs(argsNow);
        }
    };
    /**
     * True while checkIfNotSaveCharacterPic is saving on the work thread; navigation, preview,
     * submit and exit requests are refused meanwhile.
     */
    public boolean doingSomething = false;
    /**
     * Drives the per-character upload chain: char image, then the temp record ini with that char
     * at state 2, then the char update, then checkUnuploadChar for the next one. Any failed step
     * goes to onUploadFailed.
     */
    public RennoRexUpdateUtil.RennoRexUploadOssListener mOssUploadListener = new RennoRexUpdateUtil.RennoRexUploadOssListener() {
        // Page image uploads started by savePagePic end here with no further action.
        @Override
        public void onPagePicUploadFinished(boolean success, String rennoRexId, int pagePosition) {
        }

        @Override
        public void onCharPicUploadFinished(boolean success, String rennoRexId, int pagePosition, int charPosition) {
            if (success) {
                // Checked again at each step so a late callback for another book does nothing.
                if (mRennoRexId.equals(rennoRexId)) {
                    // The state change is made on the object returned by copy() and written
                    // through saveRecordTemp; mRecordInfo is set to 2 only in
                    // onUpdateRennoRexCharFinished.
                    RennoRexRecordInfo info = mRecordInfo.copy();
                    boolean written;
                    // Captured before the copy is set to 2. It is true only for a char written for
                    // the first time (state 1), not for a rewrite (state 3). It travels through
                    // the ini upload to updateRennoRexChar as writenNow.
                    written = info.pages.get(pagePosition).chars.get(charPosition).state == 1;
                    info.pages.get(pagePosition).chars.get(charPosition).state = 2;
                    // Without a saved temp record there is no ini file to upload, so the chain
                    // stops as a failure.
                    if (RennoRexUtil.saveRecordTemp(mRennoRexId, mRennoRexType, info)) {
                        RennoRexUpdateUtil.getInstance().uploadIniFile(mRennoRexId, pagePosition, charPosition, mOssPathStart + "/" + mOssPathUse, RennoRexUtil.getRecordTempIniPath(mRennoRexId, mRennoRexType), written, mOssUploadListener);
                    } else {
                        onUploadFailed();
                    }
                }
            } else {
                onUploadFailed();
            }
        }

        @Override
        public void onIniFileUploadFinished(boolean success, String rennoRexId, final int pagePosition, final int charPosition, final boolean writenNow) {
            if (success) {
                L.e(initTag(), "fragment onIniFileUploadFinished=" + pagePosition + "-" + charPosition + "   rennoRexId=" + rennoRexId);
                if (mRennoRexId.equals(rennoRexId)) {
                    // Passes writenNow through to the char update, the last upload step.
                    RennoRexUpdateUtil.getInstance().updateRennoRexChar(mRennoRexId, mRennoRexType, pagePosition, charPosition, writenNow, mOssUploadListener);
                }
            } else {
                onUploadFailed();
            }
        }

        @Override
        public void onUpdateRennoRexCharFinished(boolean success, String rennoRexId, final int pagePosition, final int charPosition, String days, String counts) {
            if (success) {
                if (mRennoRexId.equals(rennoRexId)) {
                    // Only a first write (state 1) can complete a page for the share panel; it is
                    // checked before the state is overwritten below.
                    if (mRecordInfo.pages.get(pagePosition).chars.get(charPosition).state == 1) {
                        updateShareResult(pagePosition, days, counts);
                    }
                    mRecordInfo.pages.get(pagePosition).chars.get(charPosition).state = 2;
                    // Persisting state 2 here is what keeps checkUnuploadChar from picking this
                    // char again.
                    RennoRexUtil.saveRecordInfo(mRennoRexId, mRennoRexType, mRecordInfo);
                    // Must follow the state change, since a page image is built only when every
                    // char on the page is in state 2.
                    saveCurrentPagePicBeforeUploadOneChar(pagePosition);

                    QsHelper.eventPost(new RennoRexCharUploadedEvent(mRennoRexId, pagePosition, charPosition));
                    L.e(initTag(), "OnRennoRexCharUploaded = ========================");
                    mPracticeDays = days;
                    mPracticeCounts = counts;
                    // Continues with the next pending char; the chain ends when a scan finds none.
                    checkUnuploadChar();

                }
            } else {
                onUploadFailed();
            }
        }
    };

    /**
     * Shows the outline picture of the current glyph; when the file is missing it is built on the
     * work executor and showCountourAfterCreated loads it instead.
     */
    private void checkCountourShow() {
        File file = new File(RennoRexUtil.getCountourPicPath(mRennoRexId, mTempleteInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).character));
        if (!file.exists()) {
            createCharacterCountourPic(mCurrentPagePosition, mCurrentCharPosition);
        } else {
            ((RennoRexPracticeHeaderAdapter) pager.getAdapter()).updateCharCountourShow(file);
            // The canvas overlay is refreshed only while visible; memory and disk caches are off
            // so the file at this path is read fresh.
            if (iv_fontbookpractice_demopath_countour.getVisibility() == View.VISIBLE) {
                QsHelper.getImageHelper().createRequest().enableHolder(false).noMemoryCache().noDiskCache().load(file).into(iv_fontbookpractice_demopath_countour);
            }
        }
    }

    /**
     * Swaps between the writing screen and the settings menu according to the menu's current
     * visibility; goBack treats hidden bottom buttons as the sign that the menu is open.
     */
    private void changeSettingsState() {
        if (menu_fontbookpractice_settings.getVisibility() == View.VISIBLE) {
            pager.setVisibility(View.VISIBLE);
            layout_fontbookpractice_scoreshow.setVisibility(View.VISIBLE);
            layout_rennorex_writing_bottombtns.setVisibility(View.VISIBLE);
            menu_fontbookpractice_settings.setVisibility(View.GONE);
            vg_actionbar_right.setVisibility(View.VISIBLE);
        } else {
            pager.setVisibility(View.GONE);
            layout_fontbookpractice_scoreshow.setVisibility(View.GONE);
            layout_rennorex_writing_bottombtns.setVisibility(View.GONE);
            menu_fontbookpractice_settings.setVisibility(View.VISIBLE);
            vg_actionbar_right.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a 720-pixel-wide image of one page: the scaled background, then every char in state
     * 1, 2 or 3 drawn at its template place. pagePosition is 1-based. Example: a 1440x2000
     * background gives mScale 0.5 and a 720x1000 bitmap; a char of size 200 at (300, 400) is drawn
     * 100 pixels wide with its top-left corner at (150, 200).
     */
    private Bitmap getPagePreviewBitmap(int pagePosition) {
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RennoRexRecordInfo.RennoRexPracticeInfoPager pagerInfo = mRecordInfo.pages.get(pagePosition - 1);
        RennoRexTemplete.RennoRexTempletePager templetePager = mTempleteInfo.pages.get(pagePosition - 1);
        int expect_width = 720;
        int[] bkSize = RennoRexUtil.getImageSize(mRennoRexId, pagePosition);
        // Overwrites the shared mScale with this page's ratio, which later stroke saves also read.
        mScale = (float) expect_width / (float) bkSize[0];
        int expect_height = (int) (mScale * (float) bkSize[1]);

        Bitmap bitmap = Bitmap.createBitmap(expect_width, expect_height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Bitmap bmBackground = ImageUtils.decodeSampledBitmap(RennoRexUtil.getBjPicPath(mRennoRexId, pagePosition), expect_width, expect_height);
        canvas.drawBitmap(bmBackground, 0, 0, bitmapPaint);
        // The background, and each char bitmap below, is recycled right after drawing, so only the
        // page bitmap stays alive.
        bmBackground.recycle();
        Bitmap bitmapChar;
        for (int i = 0; i < templetePager.chars.size(); i++) {
            RennoRexTemplete.RennoRexTempletePagerChar templeteChar = templetePager.chars.get(i);
            int size = (int) (templeteChar.size * mScale);
            int writeRight = (int) ((float) templeteChar.x * mScale);
            int writeTop = (int) ((float) templeteChar.y * mScale);
            // Characters in state 0 leave the background blank at their place.
            if (pagerInfo.chars.get(i).state == 1
                    || pagerInfo.chars.get(i).state == 2
                    || pagerInfo.chars.get(i).state == 3) {

                // Prefers the small pic decoded at the scaled size; otherwise the full png is
                // decoded and, when its width differs, passed through StackBlur.blur with that
                // size.
                File file = new File(RennoRexUtil.getSmallPicPath(mRennoRexId, mRennoRexType, pagePosition, i + 1));
                if (file.exists()) {
                    bitmapChar = ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), size, size);
                } else {
                    File file1 = new File(RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pagePosition, i + 1));
                    if (file1.exists()) {
                        bitmapChar = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        if (bitmapChar != null && bitmapChar.getWidth() != size) {
                            bitmapChar = StackBlur.blur(bitmapChar, size, size);
                        }
                    } else {
                        // With neither file the char is left out of this image and a background
                        // download into the png path is started for later previews.
                        bitmapChar = null;
                        L.e(initTag(), "downloadFile    1");
                        OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + RennoRexUtil.getSmallPngName(pagePosition, i + 1), RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pagePosition, i + 1), "pageCharDownload-" + pagePosition + "-" + (i + 1), null);
                    }
                }
                if (bitmapChar != null) {
                    canvas.drawBitmap(bitmapChar, writeRight, writeTop, bitmapPaint);
                    bitmapChar.recycle();
                }
            }
        }
        return bitmap;
    }

    /**
     * Does nothing without arguments. Listeners are attached and the upload task list is cleared
     * before the presenter is asked to start, and the result arrives in onInitStartFinished.
     */
    @Override
    public void initData(Bundle argument) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mRennoRexId = bundle.getString("bundle_key_font_book_id");
        mRennoRexType = bundle.getString("bundle_key_font_book_type");


        tv_actionbar_title.setText(bundle.getString("bundle_key_font_book_name"));
        fontbookpractice_demopath.setOnPathShowListener(mWritingListener);
        menu_fontbookpractice_settings.setCopyWritingSettingsMenuListener(mListenerSettingsArgs);
        RennoRexUpdateUtil.getInstance().clearTaskList();
        getPresenter().initStartPractice(mRennoRexId, mRennoRexType);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_rennorex_practicedetail;
    }

    /**
     * Frees the header preview bitmap; the catch keeps view teardown going if recycling throws.
     */
    @Override
    public void onDestroyView() {
        try {
            if (mBitmapTempWriting != null) {
                mBitmapTempWriting.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Uses the settings saved for this book, else defaults built from the start-result brush with
     * outline, border and mi grid on and tian off; it must run after mBrushType and mBrushWidth
     * are parsed.
     */
    private void initWritingArgs() {
        CopyWritingSettingsArg args = RennoRexHistoryConfig.getInstance().getRennoRexBrushSettings(mRennoRexId);
        if (args == null) {
            args = new CopyWritingSettingsArg();
            args.brushType = mBrushType;
            args.brushPressMode = 0;
            args.brushThinkness = mBrushWidth;
            args.countour = true;
            args.biankuang = true;
            args.mi = true;
            args.tian = false;
        }
        updateWritingArgs(args);
        menu_fontbookpractice_settings.initArgs(args, true, 3);
    }

    /**
     * Entry for the start result; the arguments are boxed with this fragment and the join point
     * and handed to ThreadAspect's main executor.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onInitStartFinished(boolean success, String rennoRexId, ModelRennoRexStartPractice modelStartPractice) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{Conversions.booleanObject(success), rennoRexId, modelStartPractice});
        ThreadAspect.aspectOf().onMainExecutor(new InitStartFinishedClosure(new Object[]{this, Conversions.booleanObject(success), rennoRexId, modelStartPractice, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void onInitStartFinished_aroundBody0(RennoRexWritePracticeDetailFragment fragment, boolean success, String rennoRexId, ModelRennoRexStartPractice modelStartPractice, JoinPoint point) {
        // Drops a result meant for another book id.
        if (!rennoRexId.equals(fragment.mRennoRexId)) {
            return;
        }
        if (success) {
            fragment.showContentView();
            try {
                // A non-numeric brush field throws and ends in the catch below, which closes the
                // screen.
                fragment.mBrushType = Integer.parseInt(modelStartPractice.info.brush_type);
                fragment.mBrushWidth = Integer.parseInt(modelStartPractice.info.brush_width);
                Uri uri = Uri.parse(modelStartPractice.info.ini_path);
                // Removing the URI's path from ini_path leaves its scheme and host part as the
                // upload root.
                fragment.mOssPathStart = modelStartPractice.info.ini_path.replace(uri.getPath(), "");
                L.e(fragment.initTag(), "mOssPathStart =" + fragment.mOssPathStart);
                fragment.mOssPathUse = modelStartPractice.info.oss_path;
                // A leading slash is dropped because paths are joined as root + "/" + folder, so a
                // folder of "/books" becomes "books" and no double slash appears.
                if (modelStartPractice.info.oss_path.startsWith("/")) {
                    fragment.mOssPathUse = modelStartPractice.info.oss_path.substring(1, modelStartPractice.info.oss_path.length());
                }
                L.e(fragment.initTag(), "oss path = " + fragment.mOssPathUse);
                fragment.mTypeface = TypefaceHolder.getInstance().loadFromFile(RennoRexUtil.getFontTtfPath(fragment.mRennoRexId));
                fragment.mRecordInfo = RennoRexUtil.loadRecordInfo(fragment.mRennoRexId, fragment.mRennoRexType);
                fragment.mTempleteInfo = RennoRexUtil.loadTemplate(fragment.mRennoRexId);
                // Without both record and template nothing can be shown, so the screen closes.
                if (fragment.mRecordInfo == null || fragment.mTempleteInfo == null) {
                    QsToast.show("无法练字，请重试");
                    fragment.finish();
                    return;
                }
                fragment.mCurrentPagePosition = 0;
                fragment.mCurrentCharPosition = 0;
                Bundle bundle = fragment.getArguments();
                // An explicit page and char from the caller win over the remembered last position.
                if (bundle.containsKey("bundle_key_font_book_selection_page")) {
                    fragment.mCurrentPagePosition = bundle.getInt("bundle_key_font_book_selection_page");
                    fragment.mCurrentCharPosition = bundle.getInt("bundle_key_font_book_selection_position");
                } else {
                    int[] p = RennoRexHistoryConfig.getInstance().getLastPosition(fragment.mRennoRexId);
                    // With no remembered position the scan picks the first char that is in state
                    // 0, or in state 1 but missing its local png, else the very last char.
                    // Example: pages of three and two chars with states 2,2,0 and 0,0 stop at page
                    // 0, char 2.
                    if (p[0] == -1 || p[1] == -1) {
                        exit:
                        {
                            fragment.mCurrentPagePosition = -1;
                            for (int i = 0; i < fragment.mRecordInfo.pages.size(); i++) {
                                for (int j = 0; j < fragment.mRecordInfo.pages.get(i).chars.size(); j++) {
                                    if (fragment.mRecordInfo.pages.get(i).chars.get(j).state == 0) {
                                        fragment.mCurrentPagePosition = i;
                                        fragment.mCurrentCharPosition = j;
                                        break exit;
                                    }
                                    if (fragment.mRecordInfo.pages.get(i).chars.get(j).state == 1) {
                                        String picPath = RennoRexUtil.getPngPath(fragment.mRennoRexId, fragment.mRennoRexType, i + 1,
                                                j + 1);
                                        if (!new File(picPath).exists()) {
                                            fragment.mCurrentPagePosition = i;
                                            fragment.mCurrentCharPosition = j;
                                            break exit;
                                        }
                                    }
                                    if (i == fragment.mRecordInfo.pages.size() - 1 && j == fragment.mRecordInfo.pages.get(i).chars.size() - 1) {
                                        fragment.mCurrentPagePosition = i;
                                        fragment.mCurrentCharPosition = j;
                                        break exit;
                                    }
                                }
                                if (fragment.mCurrentPagePosition != -1) {
                                    break;
                                }
                            }
                        }
                    } else {
                        fragment.mCurrentPagePosition = p[0];
                        fragment.mCurrentCharPosition = p[1];
                    }

                }

                // The adapter must exist before setPosition, which casts pager.getAdapter();
                // passing the current char index to setPosition only refreshes the screen without
                // moving.
                fragment.initViewPager();
                fragment.setPosition(fragment.mCurrentCharPosition, false);
                fragment.initViews();
                // Fetches missing images for written chars on the starting page, given as a
                // 1-based number.
                fragment.checkPageWritenCharsPic(fragment.mCurrentPagePosition + 1);
                fragment.initWritingArgs();
                RennoRexHistoryConfig.getInstance().insertUpdateTime(fragment.mRennoRexId, fragment.mRennoRexType, modelStartPractice.info.date);
                {
                    // mScale comes from page 1's background for stroke saving until a page preview
                    // replaces it.
                    int[] sizes = RennoRexUtil.getImageSize(fragment.mRennoRexId, 1);
                    fragment.mScale = 720.0f / sizes[0];
                }

                // 检测并重新上传未上传的数据
                fragment.checkUnuploadChar();

            } catch (Throwable e) {
                // Any failure during setup, including parse and file errors, closes the screen
                // with the same message.
                e.printStackTrace();
                QsToast.show("无法练字，请重试");
                fragment.finish();
            }
        } else {
            QsToast.show("无法练字，请重试");
            fragment.finish();
        }
    }

    /**
     * 当翻页或上下页时，检测当前字是否已经写完并保存，
     * 若未保存则需保存已写笔迹
     *
     * @param jumpType 区分判断保存之后的动作
     *                 1 写完并保存当前字后 跳转相应页的相应位置
     *                 2 写完保存当前字后查看预览
     *                 3 写完保存当前字后退出
     *                 4 写完保存当前字后提交字帖
     * @param position 跳转的字位置
     */
    @ThreadPoint(ThreadType.WORK)
    private void checkIfNotSaveCharacterPic(final int jumpType, final int position) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, Conversions.intObject(jumpType), Conversions.intObject(position));
        ThreadAspect.aspectOf().onWorkExecutor(new CheckIfNotSaveCharacterPicClosure(new Object[]{this, Conversions.intObject(jumpType), Conversions.intObject(position), point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs on the work executor. With strokes on the canvas it saves the full png and the small
     * pic, sized as template size times mScale, scores the stroke, updates the char's state and
     * score, and saves the record. It then performs the requested jump even when there was nothing
     * to save.
     */
    public static final void checkIfNotSaveCharacterPic_aroundBody8(RennoRexWritePracticeDetailFragment fragment, final int jumpType, final int position, JoinPoint point) {

        AppLog.error("", "setWriteEnable  false  fontbookpractice_demopath.getBihuaCount()=" + fragment.fontbookpractice_demopath.getBihuaCount());
        boolean bSave = false;
        // Set before any check so beforeCheckWritenStateBeforeNextPrePreviewFinish refuses new
        // requests while this runs.
        fragment.doingSomething = true;
        if (fragment.fontbookpractice_demopath.getBihuaCount() > 0) {
            fragment.fontbookpractice_demopath.setWriteEnable(false);
            try {

                fragment.fontbookpractice_demopath.saveOrDeleteWritenBitmap(RennoRexUtil.getPngPath(
                        fragment.mRennoRexId, fragment.mRennoRexType, fragment.mCurrentPagePosition + 1, fragment.mCurrentCharPosition + 1),
                        RennoRexUtil.getSmallPicPath(fragment.mRennoRexId, fragment.mRennoRexType, fragment.mCurrentPagePosition + 1,
                                fragment.mCurrentCharPosition + 1), (int) ((fragment.mTempleteInfo.pages.get(fragment.mCurrentPagePosition)
                                .chars.get(fragment.mCurrentCharPosition).size)
                                * fragment.mScale), false);
                bSave = true;
                int[] scores = fragment.getScore();
                // If scoring fails the images stay on disk but the state and score are not
                // recorded.
                if (scores != null) {
                    // record is the sum of the five part scores; for example, parts of 18, 20, 15,
                    // 17 and 19 give 89.
                    fragment.mRecordInfo.pages.get(fragment.mCurrentPagePosition).chars.get(fragment.mCurrentCharPosition).record = scores[0]
                            + scores[1] + scores[2] + scores[3] + scores[4];
                    fragment.mRecordInfo.pages.get(fragment.mCurrentPagePosition).chars.get(fragment.mCurrentCharPosition).recordParts = scores;
                    // A first save of a state 0 char gives 1; saving a char in any other state (1,
                    // 2 or 3) gives 3, marking a rewrite.
                    if (fragment.mRecordInfo.pages.get(fragment.mCurrentPagePosition)
                            .chars.get(fragment.mCurrentCharPosition).state == 0) {
                        fragment.mRecordInfo.pages.get(fragment.mCurrentPagePosition).chars.get(fragment.mCurrentCharPosition).state = 1;
                    } else {
                        fragment.mRecordInfo.pages.get(fragment.mCurrentPagePosition)
                                .chars.get(fragment.mCurrentCharPosition).state = 3;
                    }


                    RennoRexUtil.saveRecordInfo(fragment.mRennoRexId, fragment.mRennoRexType, fragment.mRecordInfo);

                    // For jumpType 4 uploading is left to uploadCheck, which sets
                    // mUploadByUsersHand so the user sees progress and the result.
                    if (jumpType != 4) {
                        fragment.checkUnuploadChar();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure before the images were saved releases the lock and flags and skips the
                // jump, leaving the strokes for another try; a failure after saving falls through
                // to the jump.
                if (!bSave) {
                    fragment.doingSomething = false;
                    fragment.mIsWritingBeforeDelayed = false;
                    fragment.fontbookpractice_demopath.setWriteEnable(true);
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.loadingClose();
                            QsToast.show("保存失败，请重试");
                        }
                    });
                    return;
                }
            }
            fragment.doingSomething = false;
        }
        else
        {
            fragment.doingSomething = false;
        }
        // Switches the control to its rewrite label now that the char has a saved image.
        if (bSave) {
            fragment.setCancelBtnState(false);
        }
        fragment.mIsWritingBeforeDelayed = false;
        switch (jumpType) {
            case 1:
                fragment.setPosition(position, bSave);
                break;
            case 2:
                SystemClock.sleep(500);

                // The preview helper takes a 1-based page number.
                fragment.doAboutPreview(fragment.mCurrentPagePosition + 1);
                break;
            case 3:
                fragment.doFinish();
                break;
            case 4:
                fragment.uploadCheck();
                break;
        }
    }

    // 下载本页已写但本地没有图片的字
    private void checkPageWritenCharsPic(int pagePosition) {
        // pagePosition is 1-based; a download starts only when both the full png and the small pic
        // are missing, and it writes into the full png path with no listener.
        RennoRexRecordInfo.RennoRexPracticeInfoPager pagerInfo = mRecordInfo.pages.get(pagePosition - 1);
        for (int j = 0; j < pagerInfo.chars.size(); j++) {
            int writeState = pagerInfo.chars.get(j).state;
            if (writeState == 1
                    || writeState == 2
                    || writeState == 3) {
                String picPathLoc = RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pagePosition, j + 1);
                String picPathSmall = RennoRexUtil.getSmallPicPath(mRennoRexId, mRennoRexType, pagePosition, j + 1);
                if (!new File(picPathLoc).exists()) {
                    if (!new File(picPathSmall).exists()) {
                        L.e(initTag(), "downloadFile    2");
                        OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + RennoRexUtil.getSmallPngName(pagePosition, j + 1), RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pagePosition, j + 1), "pageCharDownload-" + pagePosition + "-" + (j + 1), null);
                    }
                }
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void checkUnuploadChar() {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new CheckUnuploadCharClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Starts at most one upload per call: the first char in state 1 or 3 with a local png goes to
     * uploadCharacterPic, and the listener chain calls this again after each success. Pending
     * chars whose png is gone are reset and saved. When nothing is pending and the user asked for
     * the upload, a success dialog leads to doFinish.
     */
    public static final void checkUnuploadChar_aroundBody20(RennoRexWritePracticeDetailFragment fragment, JoinPoint point) {
        // Offline, only a user-requested upload gets a message, and both flags are cleared so a
        // later automatic pass stays silent.
        if (!QsHelper.isNetworkAvailable()) {
            if (fragment.mUploadByUsersHand) {
                fragment.mUploadByUsersHand = false;
                fragment.mUploadByUsersExit = false;
                QsToast.show(R.string.network_error);
            }
            return;
        }
        // A non-null id means an upload is in progress; its chain calls back here when done, so
        // this pass only shows progress to a user who asked.
        String charId = RennoRexUpdateUtil.getInstance().isDoingUploadCharacter();
        if (charId != null) {
            L.e(fragment.initTag(), "isDoingUploadCharacter====" + charId);
            if (fragment.mUploadByUsersHand) {
                fragment.loading("正在提交\n请稍候...");
            }
            return;
        }
        for (int i = 0; i < fragment.mRecordInfo.pages.size(); i++) {
            for (int j = 0; j < fragment.mRecordInfo.pages.get(i).chars.size(); j++) {
                if (fragment.mRecordInfo.pages.get(i).chars.get(j).state == 1||fragment.mRecordInfo.pages.get(i).chars.get(j).state == 3) {
                    String picPath = RennoRexUtil.getPngPath(fragment.mRennoRexId, fragment.mRennoRexType, i + 1, j + 1);
                    if (new File(picPath).exists()) {
                        if (fragment.mUploadByUsersHand) {
                            fragment.loading("正在提交\n请稍候...");
                        }
                        RennoRexUpdateUtil.getInstance().uploadCharacterPic(fragment.mRennoRexId, fragment.mRennoRexType, i, j, fragment.mOssPathStart + "/" + fragment.mOssPathUse, fragment.mOssUploadListener);
                        return;
                    } else {
                        // With no image left to upload, a first write goes back to state 0 and a
                        // rewrite back to 2, the state it had before the rewrite.
                        if (fragment.mRecordInfo.pages.get(i).chars.get(j).state == 1) {
                            fragment.mRecordInfo.pages.get(i).chars.get(j).state = 0;
                        } else {
                            fragment.mRecordInfo.pages.get(i).chars.get(j).state = 2;
                        }
                        RennoRexUtil.saveRecordInfo(fragment.mRennoRexId, fragment.mRennoRexType, fragment.mRecordInfo);
                    }
                }
            }
        }
        // Reached only when the scan found no char to upload.
        if (fragment.mUploadByUsersHand) {
            fragment.mUploadByUsersHand = false;
            fragment.loadingClose();
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("提交成功");
            builder.setPositiveButton(100, "好的");
            builder.setCancelable(false);
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int id) {
                    // After a complete upload, doFinish finds no pending char with a png and goes
                    // on to doActivityFinish.
                    fragment.doFinish();
                }
            });
            builder.show();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onUploadFailed() {
        JoinPoint point = Factory.makeJP(ajc$tjp_12, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new OnUploadFailedClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Background upload failures stay silent; a user-requested one closes the loader, clears both
     * flags and shows a retry message.
     */
    public static final void onUploadFailed_aroundBody24(RennoRexWritePracticeDetailFragment fragment, JoinPoint point) {
        if (fragment.mUploadByUsersHand) {
            fragment.loadingClose();
            fragment.mUploadByUsersHand = false;
            fragment.mUploadByUsersExit = false;
            QsToast.show("提交失败，请稍候重试");
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void showCountourAfterCreated() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new ShowCountourAfterCreatedClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs on the main executor after createCharacterCountourPic saved its file; it loads the
     * current char's outline into the header and, while visible, the canvas overlay, and does
     * nothing when the file is absent.
     */
    public static final void showCountourAfterCreated_aroundBody4(RennoRexWritePracticeDetailFragment fragment, JoinPoint point) {
        File file = new File(RennoRexUtil.getCountourPicPath(fragment.mRennoRexId, fragment.mTempleteInfo.pages.get(fragment.mCurrentPagePosition).chars.get(fragment.mCurrentCharPosition).character));
        if (file.exists()) {
            ((RennoRexPracticeHeaderAdapter) fragment.pager.getAdapter()).showCharCountour(file);
            if (fragment.iv_fontbookpractice_demopath_countour.getVisibility() == View.VISIBLE) {
                QsHelper.getImageHelper().createRequest().enableHolder(false).noMemoryCache().noDiskCache().load(file).into(fragment.iv_fontbookpractice_demopath_countour);
            }
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void createCharacterCountourPic(int pagePosition, int charPosition) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, Conversions.intObject(pagePosition), Conversions.intObject(charPosition));
        ThreadAspect.aspectOf().onWorkExecutor(new CreateCharacterCountourPicClosure(new Object[]{this, Conversions.intObject(pagePosition), Conversions.intObject(charPosition), point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Renders the glyph as a stroked outline on a 500x500 transparent bitmap, saves it as png,
     * then asks the main executor to show it. Example: a padding of 50 gives a text size of 400
     * drawn from offset (50, 50). Any failure is only printed, leaving no outline file.
     */
    public static final void createCharacterCountourPic_aroundBody6(RennoRexWritePracticeDetailFragment fragment, int pagePosition, int charPosition, JoinPoint point) {
        final String savePath = RennoRexUtil.getCountourPicPath(fragment.mRennoRexId, fragment.mTempleteInfo.pages.get(pagePosition).chars.get(charPosition).character);
        try {
            int brushThickness = 500 - fragment.mTempleteInfo.padding * 2;  //写字格尺寸-Padding*2  即扣除边距后的字尺寸
            Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(brushThickness);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(0xffdc4335);
            GlyphRenderer.drawText(canvas, "" + fragment.mTempleteInfo.pages.get(pagePosition).chars.get(charPosition).character,
                    fragment.mTempleteInfo.padding, fragment.mTempleteInfo.padding, paint, RennoRexUtil.getFontTtfPath(fragment.mRennoRexId), fragment.mRennoRexId, fragment.mTypeface);
            if (bitmap != null) {
                ImageUtils.saveBitmapAsPng(bitmap, savePath, 100);
            }
            bitmap.recycle();
            fragment.showCountourAfterCreated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the outline picture but filled black; the file is the reference that getScore
     * compares the stroke against. Returns false on any exception.
     */
    private boolean createCharacterStandardPic(int pagePosition, int charPosition) {
        final String savePath = RennoRexUtil.getStandardPicPath(mRennoRexId, mTempleteInfo.pages.get(pagePosition).chars.get(charPosition).character);
        try {
            int brushThickness = 500 - mTempleteInfo.padding * 2;
            Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1f);
            paint.setColor(Color.BLACK);
            paint.setTextSize(brushThickness);
            GlyphRenderer.drawText(canvas, "" + mTempleteInfo.pages.get(pagePosition).chars.get(charPosition).character,
                    mTempleteInfo.padding, mTempleteInfo.padding, paint, RennoRexUtil.getFontTtfPath(mRennoRexId), mRennoRexId, mTypeface);
            if (bitmap != null) {
                ImageUtils.saveBitmapAsPng(bitmap, savePath, 100);
            }
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateScroeShow(int[] scores) {
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this, scores);
        ThreadAspect.aspectOf().onMainExecutor(new UpdateScroeShowClosure(new Object[]{this, scores, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Shows the five part scores in the header and their sum in the score view; null clears the
     * header and shows 0.
     */
    public static final void updateScroeShow_aroundBody18(RennoRexWritePracticeDetailFragment fragment, int[] scores, JoinPoint point) {
        if (scores == null) {
            ((RennoRexPracticeHeaderAdapter) fragment.pager.getAdapter()).showScoreInChar(null);
            fragment.tv_fontbookpractice_scoreshow.setText("0");
        } else {
            try {
                ((RennoRexPracticeHeaderAdapter) fragment.pager.getAdapter()).showScoreInChar(scores);
                fragment.tv_fontbookpractice_scoreshow.setText("" + (scores[0] + scores[1] + scores[2] + scores[3] + scores[4]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recycles the previous header preview before replacing it, so only one scaled copy of the
     * canvas is held.
     */
    private void updateWritenPreview() {
        if (mBitmapTempWriting != null) {
            mBitmapTempWriting.recycle();
        }
        mBitmapTempWriting = ImageUtils.scaleBitmapToWidth(fontbookpractice_demopath.getNowBitmap(), mBitmapTempWritingSize);
        ((RennoRexPracticeHeaderAdapter) pager.getAdapter()).updateCharShow(mBitmapTempWriting);
    }

    @ThreadPoint(ThreadType.WORK)
    private void updateScoreAfterWrite() {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this);
        ThreadAspect.aspectOf().onWorkExecutor(new UpdateScoreAfterWriteClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The score is computed on the work executor, and updateScroeShow then shows it on the main
     * executor.
     */
    public static final void updateScoreAfterWrite_aroundBody16(RennoRexWritePracticeDetailFragment fragment, JoinPoint point) {
        fragment.updateScroeShow(fragment.getScore());
    }

    /**
     * Returns five part scores, or null when the canvas bitmap is missing or recycled, the
     * reference picture cannot be made, or the native comparison throws. The reference picture is
     * built on first use for each glyph.
     */
    private int[] getScore() {
        if (fontbookpractice_demopath.getNowBitmap() == null || fontbookpractice_demopath.getNowBitmap().isRecycled()) {
            L.e(initTag(),"*****************************writeView.getNowBitmap() == null***************************");
            return null;
        }
        int[] tmpScore = new int[5];
        try {
            String srcPath = RennoRexUtil.getStandardPicPath(mRennoRexId, mTempleteInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).character);
            if (!new File(srcPath).exists()) {
                if (!createCharacterStandardPic(mCurrentPagePosition, mCurrentCharPosition)) {
                    return null;
                }
            }
            Arithmetic.scoreBitmapAndFile(fontbookpractice_demopath.getNowBitmap(), srcPath, tmpScore);
            L.e(initTag(),"大小" + tmpScore[0] + "   重心" + tmpScore[1] + "   角度" + tmpScore[2] + "   运笔" + tmpScore[3] + "    结构" + tmpScore[4]);
            return tmpScore;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * With a connection the user-requested upload starts; offline, a dialog offers retry (which
     * calls this again) or stop, and stop also closes the screen only when the upload came from
     * the exit prompt.
     */
    final void uploadCheck() {
        if (DeviceUtil.isNetworkConnected(getActivity())) {
            doUpload();
        } else {
            loadingClose();
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("当前网络不可用，提交失败~\r\n数据已保存本地");
            builder.setPositiveButton(100,"提交");
            builder.setNegativeButton(200, "暂不");
            builder.setCancelable(false);
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int id) {
                    if (id == 100) {
                        uploadCheck();
                    } else {
                        if (mUploadByUsersExit) {
                            finish();
                        }
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Marks the pass as user-requested before scanning, so progress, errors and the success dialog
     * are shown.
     */
    private void doUpload() {
        mUploadByUsersHand = true;
        checkUnuploadChar();
    }

    /**
     * Applies settings to the canvas and overlays. Pressure modes 1 and 2 apply only when the
     * device reports 3D touch and the brush is a pressure brush; every other case uses mode 0.
     * When both mi and tian are set, the mi grid is shown.
     */
    private void updateWritingArgs(CopyWritingSettingsArg args) {
        fontbookpractice_demopath.setBrushColor(Color.BLACK);
        fontbookpractice_demopath.setBrushType(args.brushType);
        if (ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            if (BrushConfig.isPressureBrush(args.brushType)) {
                switch (args.brushPressMode) {
                    case 1: {
                        fontbookpractice_demopath.setPress_type(1);
                        break;
                    }
                    case 2: {
                        fontbookpractice_demopath.setPress_type(2);
                        AppLog.error("","press_type_Press_and_Speed");
                        break;
                    }
                    case 0:
                    {
                        fontbookpractice_demopath.setPress_type(0);
                        break;
                    }
                    default: {
                        fontbookpractice_demopath.setPress_type(0);
                        break;
                    }
                }
            } else {
                fontbookpractice_demopath.setPress_type(0);
            }
        } else {
            fontbookpractice_demopath.setPress_type(0);
        }
        fontbookpractice_demopath.setBrushThickness(BrushConfig.getBrushSize(args.brushType, args.brushThinkness));
        iv_fontbookpractice_demopath_countour.setVisibility(args.countour ? View.VISIBLE : View.GONE);
        iv_fontbookpractice_demopath_bg.setVisibility(args.biankuang ? View.VISIBLE : View.GONE);
        if (args.mi || args.tian) {
            iv_fontbookpractice_demopath_bgmi.setVisibility(View.VISIBLE);
            iv_fontbookpractice_demopath_bgmi.setImageResource(args.mi ? R.mipmap.bg_writing_demopath_mi : R.mipmap.bg_writing_demopath_tian);
        } else {
            iv_fontbookpractice_demopath_bgmi.setVisibility(View.GONE);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void setCancelBtnState(boolean writeAgain) {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, Conversions.booleanObject(writeAgain));
        ThreadAspect.aspectOf().onMainExecutor(new SetCancelBtnStateClosure(new Object[]{this, Conversions.booleanObject(writeAgain), point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The tag is the state the click handlers read: 1 means undo is offered, 0 means rewrite.
     */
    public static final void setCancelBtnState_aroundBody14(RennoRexWritePracticeDetailFragment fragment, boolean writeAgain, JoinPoint point) {
        if (writeAgain) {
            fragment.tv_fontbookpractice_writing_ctrl.setTag(1);
            fragment.tv_fontbookpractice_writing_ctrl.setText("撤销");
        } else {
            fragment.tv_fontbookpractice_writing_ctrl.setTag(0);
            fragment.tv_fontbookpractice_writing_ctrl.setText("重写");
        }
    }

    private void initViews() {
        mBitmapTempWritingSize = (int) QsHelper.getDimension(R.dimen.width_60);
        // Keeps the score view at least as wide as two digits, so it does not shrink as the shown
        // number changes.
        tv_fontbookpractice_scoreshow.setMinWidth((int) tv_fontbookpractice_scoreshow.getPaint().measureText("99"));
        latyou_fontbookpractice_share_result.setDrawingCacheEnabled(true);
        latyou_fontbookpractice_share_result.buildDrawingCache();
        // Auto mode and its delay come from the writing_sp preferences and go to the canvas; auto
        // also changes the navigation checks and the OnPathShown behaviour.
        SharedPreferences preferences = getActivity().getSharedPreferences("writing_sp", 0);
        auto = preferences.getBoolean("auto", false);
        fontbookpractice_demopath.setTimeDelay(preferences.getFloat("auto_time", 0));
        fontbookpractice_demopath.setTimeDelayAuto(auto);
        tv_fontbookpractice_writing_ctrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onCancelBtnLongClicked();
                return true;
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_tip_show.getLayoutParams();
        // Places the tip image below the header at width_150 plus four fifths of the screen width;
        // on a 1080-pixel-wide screen that adds 1080 - 216 = 864 pixels.
        params.setMargins(0, (int) QsHelper.getDimension(R.dimen.width_150) + ScreenUtils.getScreenWidth() - ScreenUtils.getScreenWidth() / 5, 0, 0);
        iv_tip_show.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_tip_ok.getLayoutParams();
        // On a 1080-pixel-wide screen this is width_150 plus 360 minus width_15.
        params1.setMargins(0, (int) QsHelper.getDimension(R.dimen.width_150) + ScreenUtils.getScreenWidth() / 3 - (int) QsHelper.getDimension(R.dimen.width_15), 0, 0);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_tip_ok.setLayoutParams(params1);
    }

    /**
     * A long press on the undo control clears the whole character; in rewrite mode it does
     * nothing.
     */
    private void onCancelBtnLongClicked() {
        if ((int) tv_fontbookpractice_writing_ctrl.getTag() == 1) {
            redoWrite();
            QsToast.show("已清除");
        }
    }

    /**
     * The first undo only shows the long-press tip; after the tip is dismissed through iv_tip_ok
     * or back, later taps undo a stroke.
     */
    private void onCancelBtnClicked() {
        if ((int) tv_fontbookpractice_writing_ctrl.getTag() == 1) {// 撤销
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_撤销);
            if (!UserConfig.getInstance().rennoRexWritingTipShown) {
                layout_longclick_tip.setVisibility(View.VISIBLE);
            } else {
                cancelWrite();
            }

        } else {// 重写
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_重写);
            redoWrite();
        }
    }

    /**
     * The result of undo decides the reaction: -1 shows the rewrite hint, 0 clears as a full
     * rewrite, and 1 refreshes the header preview and rescores the strokes that remain.
     */
    private void cancelWrite() {
        try {
            int result = fontbookpractice_demopath.undo();
            switch (result) {
                case -1:
                    ToastUtil.show(R.string.str_writing_rewrite);
                    break;
                case 0:
                    redoWrite();
                    break;
                case 1:
                    mIsWritingBeforeDelayed = true;
                    ((RennoRexPracticeHeaderAdapter) pager.getAdapter()).updateCharShow(fontbookpractice_demopath.getNowBitmap());
                    updateScoreAfterWrite();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the canvas to an empty, writable state for the current char; the stored image and
     * record stay until a new save replaces them.
     */
    private void redoWrite() {
        updateScroeShow(null);
        mIsWritingBeforeDelayed = false;
        fontbookpractice_demopath.setWritenIsShow(false);
        fontbookpractice_demopath.setWriteEnable(true);
        setCancelBtnState(true);// 撤销
        fontbookpractice_demopath.newZi();
        fontbookpractice_demopath.clear();
        updateScroeShow(null);
        ((RennoRexPracticeHeaderAdapter) pager.getAdapter()).updateCharShow((String) null);
    }

    @Subscribe
    public void onEvent(RennoRexCharUploadedEvent event) {
        // Events for other books are ignored; a match makes finish() post
        // RennoRexPracticeChangedEvent.
        if (event.text.equals(mRennoRexId)) {
            mIsCharacterUpdated = true;
        }
    }

    @Subscribe
    public void onEvent(OssDownloadFinishedEvent event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and routed through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back closes the topmost layer first: the long-press tip (marked as shown), the share panel,
     * then the settings menu; only after that does it save pending strokes and exit (jumpType 3)
     * or go straight to doFinish.
     */
    private void goBack() {
        if (layout_longclick_tip.getVisibility() == View.VISIBLE) {
            layout_longclick_tip.setVisibility(View.GONE);
            UserConfig.getInstance().rennoRexWritingTipShown = true;
            UserConfig.getInstance().commit();
            return;
        } else if (layout_result_share_show.getVisibility() == View.VISIBLE) {
            // A panel opened by leaving finishes the screen on back; one opened otherwise only
            // hides.
            if (mShowResultWhenExit) {
                finish();
            } else {
                layout_result_share_show.setVisibility(View.GONE);
            }
            return;
        }
        if (layout_rennorex_writing_bottombtns.getVisibility() == View.GONE) {
            changeSettingsState();
            return;
        }
        if (fontbookpractice_demopath.getBihuaCount() > 0) {
            loading("保存中...");
            beforeCheckWritenStateBeforeNextPrePreviewFinish(3, -1);
        } else {
            doFinish();
        }
    }

    /**
     * Listeners are notified only when at least one char of this book was uploaded during the
     * session.
     */
    private void finish() {
        if (mIsCharacterUpdated) {
            QsHelper.eventPost(new RennoRexPracticeChangedEvent(mRennoRexId));
        }
        activityFinish();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void doFinish() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new DoFinishClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Closes any loader, then looks for a char in state 1 or 3 that still has a local png; if one
     * exists the user is asked to submit before leaving. Accepting marks the upload as exit-driven
     * and goes through uploadCheck; declining goes to doActivityFinish.
     */
    public static final void doFinish_aroundBody2(RennoRexWritePracticeDetailFragment fragment, JoinPoint point) {
        fragment.loadingClose();
        boolean hasUnfinished = false;
        if (fragment.mRecordInfo != null) {
            LOOP:
            for (int i = 0; i < fragment.mRecordInfo.pages.size(); i++) {
                for (int j = 0; j < fragment.mRecordInfo.pages.get(i).chars.size(); j++) {
                    if (fragment.mRecordInfo.pages.get(i).chars.get(j).state == 1
                    || fragment.mRecordInfo.pages.get(i).chars.get(j).state == 3) {
                        String picPath = RennoRexUtil.getPngPath(fragment.mRennoRexId, fragment.mRennoRexType, i + 1, j + 1);
                        if (new File(picPath).exists()) {
                            hasUnfinished = true;
                            break LOOP;
                        }
                    }
                }
            }
        }
        if (hasUnfinished) {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("提交保存？\r\n以免数据丢失");
            builder.setPositiveButton(100, "提交");
            builder.setNegativeButton(200, "暂不");
            builder.setCancelable(false);
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int id) {
                    if (id == 100) {
                        fragment.mUploadByUsersExit = true;
                        fragment.uploadCheck();
                    } else {
                        fragment.doActivityFinish();
                    }
                }
            });
            builder.show();
        } else {
            fragment.doActivityFinish();
        }
    }

    /**
     * When a page was fully uploaded this session, the share panel is filled and shown instead of
     * closing, and mShowResultWhenExit makes closing it finish the screen.
     */
    final void doActivityFinish() {
        if (mNeedShowResult) {
            refreshShareResultShow();
            mShowResultWhenExit = true;
            layout_result_share_show.setVisibility(View.VISIBLE);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_弹出);
        } else {
            finish();
        }
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @ThreadPoint(ThreadType.MAIN)
    final void refreshShareResultShow() {
        JoinPoint point = Factory.makeJP(ajc$tjp_13, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new RefreshShareResultShowClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Fills both share layouts with the nickname between slashes and the latest days and counts,
     * and gives both the same randomly chosen background from ResourceIds.ids.
     */
    public static final void refreshShareResultShow_aroundBody26(RennoRexWritePracticeDetailFragment fragment, JoinPoint point) {
        fragment.tv_fontbookpractice_share_result_nick.setText("/" + UserConfig.getInstance().nikeName + "/");
        fragment.tv_fontbookpractice_share_result_days.setText(fragment.mPracticeDays);
        fragment.tv_fontbookpractice_share_result_counts.setText(fragment.mPracticeCounts);
        fragment.tv_fontbookpractice_share_result_nick1.setText("/" + UserConfig.getInstance().nikeName + "/");
        fragment.tv_fontbookpractice_share_result_days1.setText(fragment.mPracticeDays);
        fragment.tv_fontbookpractice_share_result_counts1.setText(fragment.mPracticeCounts);
        int current = new Random().nextInt(ResourceIds.ids.length);
        int resId = ResourceIds.ids[current];
        fragment.layout_share_content.setBackgroundResource(resId);
        fragment.layout_share_content1.setBackgroundResource(resId);
    }

    /**
     * Draws the view over white into a new bitmap of the given size; on OutOfMemoryError it
     * returns null, since the bitmap was never assigned.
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
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Writes the result layout to a new png in the external cache, named by the current time so
     * each share gets its own file; any exception, including recycling a null bitmap from
     * convertViewToBitmap, shows a message and returns false.
     */
    private boolean getShareResultPic() {
        try {
            mShareResultPicPath = getActivity().getExternalCacheDir().getAbsolutePath() + "/sharefontbookresult_" + System.currentTimeMillis() + ".png";
            Bitmap bitmap = convertViewToBitmap(latyou_fontbookpractice_share_result, latyou_fontbookpractice_share_result.getMeasuredWidth(),
                    latyou_fontbookpractice_share_result.getMeasuredHeight());
            ImageUtils.saveBitmapAsPng(bitmap, mShareResultPicPath, 100);
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("创建图片失败，暂时无法分享");
        }
        return false;
    }

    @Override
    public void onViewClick(View view) {
        // Ignores rapid repeated taps.
        if (SystemUtils.isRapidTapDefault()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_tip_ok:
                layout_longclick_tip.setVisibility(View.GONE);
                UserConfig.getInstance().rennoRexWritingTipShown = true;
                UserConfig.getInstance().commit();
                break;
            case R.id.vg_actionbar_left:
                goBack();
                break;
            case R.id.tv_actionbar_update:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_提交);
                // Submitting from here is not exit-driven, so declining the offline dialog keeps
                // the screen open.
                mUploadByUsersExit = false;
                // Pending strokes are saved first, and jumpType 4 then calls uploadCheck.
                if (fontbookpractice_demopath.getBihuaCount() > 0) {
                    loading("正在提交\n请稍候...");
                    beforeCheckWritenStateBeforeNextPrePreviewFinish(4, -1);
                } else {
                    uploadCheck();
                }
                break;
            case R.id.fontbookpractice_preview:
                loading("预览生成中...");
                // Saves pending strokes, then shows a preview of the current page.
                beforeCheckWritenStateBeforeNextPrePreviewFinish(2, 0);
                break;
            case R.id.fontbookpractice_writing_next:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_下一个);
                // Neighbour indexes may fall outside the page; setPosition moves them to the next
                // or previous page.
                beforeCheckWritenStateBeforeNextPrePreviewFinish(1, mCurrentCharPosition + 1);
                break;
            case R.id.fontbookpractice_writing_pre:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_上一个);
                beforeCheckWritenStateBeforeNextPrePreviewFinish(1, mCurrentCharPosition - 1);
                break;
            case R.id.tv_fontbookpractice_writing_ctrl:
                onCancelBtnClicked();
                break;
            case R.id.fontbookpractice_writing_settings:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置);
                changeSettingsState();
                break;
            case R.id.layout_popmenus_share_wechat:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_微信好友);
                // Each share option reports its event, checks the network, renders the result
                // picture, and passes its own channel number to doSharePic.
                if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    if (getShareResultPic()) {
                        new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(3);
                    }
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.layout_popmenus_share_circle:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_朋友圈);
                if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    if (getShareResultPic()) {
                        new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(4);
                    }
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_QQ);
                if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    if (getShareResultPic()) {
                        new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(2);
                    }
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_QQ空间);
                if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    if (getShareResultPic()) {
                        new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(1);
                    }
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.layout_popmenus_share_sina:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_微博);
                if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    if (getShareResultPic()) {
                        new OperaShareLogic(getActivity(), mShareResultPicPath, true).doSharePic(0);
                    }
                } else {
                    QsToast.show(R.string.network_bad);
                }
                break;
            case R.id.iv_result_show_close:
                // The close button follows the same rule as back: finish when the panel was opened
                // by leaving, otherwise just hide it.
                if (mShowResultWhenExit) {
                    finish();
                } else {
                    layout_result_share_show.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Syncs header, canvas, score, label and arrows after the position changes. A state 0 char
     * gets an empty writable canvas and the undo label; any other shows its saved scores and image
     * read-only with the rewrite label, downloading the image when the local png is missing.
     */
    private void setCurrentPageCharPositon() {
        PagerAdapter pagerAdapter = pager.getAdapter();
        if (pagerAdapter != null && pagerAdapter instanceof RennoRexPracticeHeaderAdapter) {
            ((RennoRexPracticeHeaderAdapter) pager.getAdapter()).setTabSelectedIndex(mCurrentPagePosition, mCurrentCharPosition);
        }
        if (mRecordInfo.pages.get(mCurrentPagePosition)
                .chars.get(mCurrentCharPosition).state == 0) {
            setCancelBtnState(true);// 撤销
            fontbookpractice_demopath.setWritenIsShow(false);
            fontbookpractice_demopath.setWriteEnable(true);
            fontbookpractice_demopath.newZi();
            fontbookpractice_demopath.clear();
            updateScroeShow(null);
            ((RennoRexPracticeHeaderAdapter) pager.getAdapter()).updateCharShow((String) null);
        } else {
            updateScroeShow(mRecordInfo.pages.get(mCurrentPagePosition)
                    .chars.get(mCurrentCharPosition).recordParts);
            setCancelBtnState(false);// 重写
            fontbookpractice_demopath.setWritenIsShow(true);
            String picPath = RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, mCurrentPagePosition + 1, mCurrentCharPosition + 1);
            if (new File(picPath).exists()) {
                fontbookpractice_demopath.setImageWriten(picPath);
                ((RennoRexPracticeHeaderAdapter) pager.getAdapter()).updateCharShow(picPath);
            } else {
                fontbookpractice_demopath.setImageWriten((Bitmap) null);
                ((RennoRexPracticeHeaderAdapter) pager.getAdapter()).updateCharShow((String) null);
                loading(false);
                L.e(initTag(),"downloadFile    3");
                final String path = picPath;
                OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + RennoRexUtil.getSmallPngName(mCurrentPagePosition + 1, mCurrentCharPosition + 1), path, path, new OssDownloadUtil.OssDownloadUtilListener() {
                    @Override
                    public void downloadFinished(boolean success, String icoPath) {
                        // A finished download counts only if the user is still on the char whose
                        // path it was saved to.
                        if (RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, mCurrentPagePosition + 1, mCurrentCharPosition + 1).equals(icoPath)) {
                            downloadSingleCharFinished(success, mCurrentPagePosition, mCurrentCharPosition);
                        }
                    }
                });
            }
            // A written char stays read-only until the user chooses rewrite.
            fontbookpractice_demopath.setWriteEnable(false);
            fontbookpractice_demopath.newZi();
            fontbookpractice_demopath.clear();
        }
        checkCountourShow();
        // Counted once, over all template pages.
        if (mAllTextCount == 0) {
            for (RennoRexTemplete.RennoRexTempletePager pager : mTempleteInfo.pages) {
                mAllTextCount = mAllTextCount + pager.chars.size();
            }
        }
        // Position within the current page, for example "3 / 8" for the third of eight chars.
        tv_fontbookpractice_position.setText(String.format("%d / %d", mCurrentCharPosition + 1, mTempleteInfo.pages.get(mCurrentPagePosition).chars.size()));
        // Remembered so the next session without an explicit selection resumes here.
        RennoRexHistoryConfig.getInstance().insertLastPosition(mRennoRexId, mCurrentPagePosition, mCurrentCharPosition);
        // The next arrow is greyed on the last char of the last page, and the previous arrow on
        // the first char of the first page.
        iv_writing_next.setImageResource(mCurrentPagePosition == mTempleteInfo.pages.size() - 1
                && mCurrentCharPosition == mTempleteInfo.pages.get(mTempleteInfo.pages.size() - 1).chars.size() - 1 ? R.mipmap.ic_rennorex_writing_next_grey : R.mipmap.ic_rennorex_writing_next);
        iv_writing_pre.setImageResource(mCurrentCharPosition == 0 && mCurrentPagePosition == 0 ? R.mipmap.ic_rennorex_writing_pre_grey : R.mipmap.ic_rennorex_writing_pre);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void downloadSingleCharFinished(boolean success, final int currentPagePosition, final int currentCharPosition) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, new Object[]{Conversions.booleanObject(success), Conversions.intObject(currentPagePosition), Conversions.intObject(currentCharPosition)});
        ThreadAspect.aspectOf().onMainExecutor(new DownloadSingleCharFinishedClosure(new Object[]{this, Conversions.booleanObject(success), Conversions.intObject(currentPagePosition), Conversions.intObject(currentCharPosition), point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Closes the loader opened in setCurrentPageCharPositon, then shows the downloaded image only
     * if the user is still on the same char.
     */
    public static final void downloadSingleCharFinished_aroundBody12(RennoRexWritePracticeDetailFragment fragment, boolean success, final int currentPagePosition, final int currentCharPosition, JoinPoint point) {
        fragment.loadingClose();
        if (fragment.mCurrentPagePosition == currentPagePosition && fragment.mCurrentCharPosition == currentCharPosition) {
            if (success) {
                String path = RennoRexUtil.getPngPath(fragment.mRennoRexId, fragment.mRennoRexType, currentPagePosition + 1, currentCharPosition + 1);
                fragment.fontbookpractice_demopath.setImageWriten(path);
                ((RennoRexPracticeHeaderAdapter) fragment.pager.getAdapter()).updateCharShow(path);
            } else {
                QsToast.show("当前字已写过，本地记录丢失，请确保网络畅通后再试");
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void setPosition(final int position, boolean doSave) {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, Conversions.intObject(position), Conversions.booleanObject(doSave));
        ThreadAspect.aspectOf().onMainExecutor(new SetPositionClosure(new Object[]{this, Conversions.intObject(position), Conversions.booleanObject(doSave), point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Resolves a requested char index on the current page. A negative index steps to the last char
     * of the previous page, or stays on char 0 of the first page with a toast. From the last char,
     * a larger index moves to char 0 of the next page, or stays there on the last page with a
     * toast. Example: on a page of 8 chars at index 7, position 8 moves to the next page. Any
     * other index is taken directly.
     */
    public static final void setPosition_aroundBody10(RennoRexWritePracticeDetailFragment fragment, final int position, boolean doSave, JoinPoint point) {
        L.e(fragment.initTag(),"mCurrentPagePosition=" + fragment.mCurrentPagePosition + "mCurrentCharPosition=" + fragment.mCurrentCharPosition + "  position=" + position);
        if (position < 0) {
            if (fragment.mCurrentPagePosition == 0) {
                fragment.mCurrentCharPosition = 0;
                QsToast.show(R.string.str_writing_first_font);
            } else {
                fragment.mCurrentPagePosition--;
                fragment.mCurrentCharPosition = fragment.mTempleteInfo.pages.get(fragment.mCurrentPagePosition).chars.size() - 1;
                // The page helper takes a 1-based number.
                fragment.checkPageWritenCharsPic(fragment.mCurrentPagePosition + 1);
            }
        } else {
            if (position > fragment.mCurrentCharPosition) {
                if (fragment.mTempleteInfo.pages.get(fragment.mCurrentPagePosition).chars.size() == fragment.mCurrentCharPosition + 1) {
                    if (fragment.mCurrentPagePosition == fragment.mTempleteInfo.pages.size() - 1) {
                        QsToast.show(R.string.str_writing_last_font);
                    } else {
                        fragment.mCurrentPagePosition++;
                        fragment.mCurrentCharPosition = 0;
                        fragment.checkPageWritenCharsPic(fragment.mCurrentPagePosition + 1);
                    }
                } else {
                    fragment.mCurrentCharPosition = position;
                }
            } else {
                fragment.mCurrentCharPosition = position;
            }
        }
        fragment.setCurrentPageCharPositon();
    }

    private void beforeCheckWritenStateBeforeNextPrePreviewFinish(int jumpType, int position) {
        // Gate before any save-and-jump: it refuses while a save is running, or in auto mode while
        // a character is still being written, since auto mode saves that character itself through
        // OnPathShown.
        if (doingSomething) {
            loadingClose();
            ToastUtil.show(R.string.str_writing_not_deal_over);
            return;
        }
        if (mIsWritingBeforeDelayed) {
            if (auto) {
                loadingClose();
                ToastUtil.show(R.string.str_writing_not_deal_over);
                return;
            }
        }
        checkIfNotSaveCharacterPic(jumpType, position);
    }

    @ThreadPoint(ThreadType.WORK)
    private void doAboutPreview(final int pageIndex)
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_15, this, this, Conversions.intObject(pageIndex));
        ThreadAspect.aspectOf().onWorkExecutor(new DoAboutPreviewClosure(new Object[]{this, Conversions.intObject(pageIndex), point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Builds the page image on the work executor and hands the bitmap to the main executor for
     * display.
     */
    public static final void doAboutPreview_aroundBody30(RennoRexWritePracticeDetailFragment fragment, final int pageIndex, JoinPoint point) {
        fragment.showPreview(fragment.getPagePreviewBitmap(pageIndex));
    }

    @ThreadPoint(ThreadType.MAIN)
    private void showPreview(Bitmap bitmap) {
        JoinPoint point = Factory.makeJP(ajc$tjp_16, this, this, bitmap);
        ThreadAspect.aspectOf().onMainExecutor(new ShowPreviewClosure(new Object[]{this, bitmap, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void showPreview_aroundBody32(RennoRexWritePracticeDetailFragment fragment, Bitmap bitmap, JoinPoint point) {
        // Closes the loader that onViewClick opened for the preview.
        fragment.loadingClose();
        PhotoPreviewDialog.showPhoto(bitmap, false);
    }

    @ThreadPoint(ThreadType.WORK)
    private void savePagePic(int pagePosition, int score) {
        JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this, Conversions.intObject(pagePosition), Conversions.intObject(score));
        ThreadAspect.aspectOf().onWorkExecutor(new SavePagePicClosure(new Object[]{this, Conversions.intObject(pagePosition), Conversions.intObject(score), point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * pagePosition is 0-based; the jpg path and page image use the 1-based number. Saves at
     * quality 90, then uploads it with the page score as text; errors are only printed.
     */
    public static final void savePagePic_aroundBody22(RennoRexWritePracticeDetailFragment fragment, int pagePosition, int score, JoinPoint point) {
        try {
            L.e(fragment.initTag(), "saveCurrentPagePicBeforeUploadOneChar=" + pagePosition + "  savePagePic  ");
            int pageCount = pagePosition + 1;
            ImageUtils.saveJpeg(fragment.getPagePreviewBitmap(pageCount), RennoRexUtil.getPageJpgPath(fragment.mRennoRexId, fragment.mRennoRexType, pageCount), 90);
            RennoRexUpdateUtil.getInstance().uploadPagePicFile(fragment.mRennoRexId, fragment.mRennoRexType, pagePosition, fragment.mOssPathStart + "/" + fragment.mOssPathUse, String.valueOf(score), fragment.mOssUploadListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and uploads the page image only when every char on the page is in state 2 with its
     * local png; the score is their average rounded up, so 250 over 3 chars gives 83 plus 1 for
     * the remainder, 84.
     */
    private void saveCurrentPagePicBeforeUploadOneChar(int pagePosition) {

        L.e(initTag(), "saveCurrentPagePicBeforeUploadOneChar=" + pagePosition);
        boolean isCurrentPageAllFinished = true;
        int score = 0;

        for (int i = 0; i < mRecordInfo.pages.get(pagePosition).chars.size(); i++) {
            if (mRecordInfo.pages.get(pagePosition).chars.get(i).state == 2) {
                String picPath = RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, pagePosition + 1, i + 1);
                if (new File(picPath).exists()) {
                    score = score + mRecordInfo.pages.get(pagePosition).chars.get(i).record;
                } else {
                    isCurrentPageAllFinished = false;
                    break;
                }
            } else {
                isCurrentPageAllFinished = false;
                break;
            }
        }
        if (isCurrentPageAllFinished) {
            savePagePic(pagePosition, score / mRecordInfo.pages.get(pagePosition).chars.size() + ((score % mRecordInfo.pages.get(pagePosition).chars.size() > 0) ? 1 : 0));
        } else {
            L.e(initTag(), "saveCurrentPagePicBeforeUploadOneChar=" + pagePosition + "  isCurrentPageAllFinished false ");
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateShareResult(final int pagePosition, String days, String counts) {
        JoinPoint point = Factory.makeJP(ajc$tjp_14, this, this, new Object[]{Conversions.intObject(pagePosition), days, counts});
        ThreadAspect.aspectOf().onMainExecutor(new UpdateShareResultClosure(new Object[]{this, Conversions.intObject(pagePosition), days, counts, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Sets mNeedShowResult once every char on the page is in state 2; nothing here clears it, so
     * one finished page makes the panel appear on leaving.
     */
    public static final void updateShareResult_aroundBody28(RennoRexWritePracticeDetailFragment fragment, final int pagePosition, String days, String counts, JoinPoint point) {
        boolean pageHasFinished = true;
        for (RennoRexRecordInfo.RennoRexPracticeInfoPagerChar pagerChar : fragment.mRecordInfo.pages.get(pagePosition).chars) {
            if (pagerChar.state != 2) {
                pageHasFinished = false;
                break;
            }
        }
        if (pageHasFinished) {
            fragment.mNeedShowResult = true;
        }
    }

    /**
     * The header adapter gets the template, starting position and book typeface; its page index is
     * restored from UserConfig and saved again on each change, with a commit only when the index
     * differs.
     */
    private void initViewPager() {
        RennoRexPracticeHeaderAdapter adapter = new RennoRexPracticeHeaderAdapter(getContext());
        adapter.setData(mTempleteInfo, mCurrentPagePosition, mCurrentCharPosition);
        adapter.setTabTypeface(mTypeface);
        pager.setAdapter(adapter);
        cpi_header.setViewPager(pager);
        cpi_header.updateView();
        int lastIndex = UserConfig.getInstance().practiceHeaderIndex;
        pager.setCurrentItem(lastIndex, false);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (UserConfig.getInstance().practiceHeaderIndex != position) {
                    UserConfig.getInstance().practiceHeaderIndex = position;
                    UserConfig.getInstance().commit();
                }
                // Page 0 and the other header pages report different analytics events.
                if (position == 0) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字帖详情_开始练习_内容);
                } else {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字帖详情_开始练习_五维图);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}

/*
 * Runs the copybook tracing screen, one character at a time. It reads a book's outline files and
 * layout data from local storage, builds the character list on the hosting CopyWritingActivity,
 * and shows the current character in a DemoPath writing view; if the book data cannot be read, it
 * downloads the book once and retries. When a character is finished, its stroke bitmap is saved
 * and then scored against the standard image by Arithmetic on a background thread. The score,
 * small preview and radar chart are then updated on the UI thread. drawShowJPG2 pastes every saved
 * small image onto the book background to build the activity's large preview. Position, character
 * list and shared bitmaps live on the activity and are touched from both background and UI
 * threads. initData must call initWritingArgs, initViews, initStart and initCopy in that order,
 * because each step reads fields set by the one before it.
 */
package com.prinerex.function.writing.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.model.CopyWritingSettingsArgs;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu;
import com.prinerex.view.DemoPath;
import com.prinerex.view.xclchart.RadarChart01View;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.fragment.QsFragment;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.ThreadPool;
import app.image.AppInitializer;
import app.image.ImageUtils;
import app.image.StringUtils;
import app.image.SystemUtils;
import app.image.ForceTouchHelper;
import app.download.manager.MusicDownloadManager;
import app.download.manager.MusicManager;
import app.download.db.MusicModel;
import app.event.MusicDownloadedEvent;
import app.util.FileUtils;
import app.util.MusicPlayer;
import app.util.ScreenUtils;
import app.comment.BrushConfig;
import app.comment.DocumentManager;
import app.comment.StrokeLayout;
import app.account.UserSession;
import app.template.fontxml.TemplateFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the screen's views and writing state as public fields, so the shared click listener, which
 * is built with this fragment, can reach them. Most background work is posted back with
 * runOnActivityUiThread before any view is touched.
 */
public class CopyWritingMainFragment extends QsFragment {
    /**
     * Auto mode, read from the "writing_sp" preferences in initStart. When true, OnPathShown saves
     * the character and moves straight on to the next one.
     */
    public        boolean              auto                  = false;
    /**
     * Delay read from the "auto_time" preference (0 when absent) and passed to
     * writeView.setTimeDelay.
     */
    public        float                auto_seconds;
    public        boolean              isFinish              = false;
    /**
     * Updated together with the control label in setWritingView and in the writing callbacks. In
     * manual mode, OnDrawStart sets it true while the label reads "撤销".
     */
    public        boolean              canReWrite;

    /**
     * Set true by afterWriting while the current character is being saved, and cleared on every
     * return from it; the UI-thread follow-ups clear it again.
     */
    public boolean    doingSomething = false;

    public LinearLayout layout_rennorex_writing_bottombtns;
    public ImageView    iv_writing_pre;
    public ImageView    iv_writing_next;
    public TextView     tv_writing_ctrl;
    //设置按钮
    public CopyWritingSettingsMenu menu_writing_settings;
    public LinearLayout            layout_fontwriting_topshow;
    public ImageView               iv_font_countour_charshow_bg;
    public ImageView               mViewCountour;
    public ImageView               previewCharBg;
    public TextView                mOneScoreView;
    public LinearLayout            writing_settings;
    //点播按钮
    public AudioPlayButton         btn_audio_ctrl;
    public TextView                tv_audio_name;
    public LinearLayout            layout_audio;
    //大字帖部分
    public LinearLayout            layout_font_char;
    public ImageView               mImgLeftTop;
    public RadarChart01View        mRadarChart;
    public View                    mViewRadarChartDot;
    //重播按钮
    public LinearLayout            writing_preview_replay;
    //手写控件
    public DemoPath                writeView;
    public ImageView               writing_demopath_bg;
    public LinearLayout            writing_pre;
    public LinearLayout            writing_next;

    public String                  mFontId;
    //手写设置参数
    public CopyWritingSettingsArgs.CopyWritingSettingsArg mWritingArgs;
    public String        mUrlDownload;
    public CopyWritingActivity mCopyWritingActivity;

    /**
     * Download guard for downloadBookIfNotExist: the first failure starts one background download,
     * and any later failure shows a dialog that closes the screen.
     */
    public boolean mIsDownloadBookOneTime;

    /**
     * Set by the long-press undo so that the next save deletes the character's images instead of
     * writing them; cleared again when a new stroke starts.
     */
    public boolean mBiHuaCountCleard;

    //过程参数保存
    public String     mBookMusicId;
    public String     mBookMusicName;
    public MusicPlayer mMusicHelper;
    /**
     * Sum of the five score parts for the current character; clearWritenPreview sets it to -1
     * while the label shows "0".
     */
    public int mCurrentCharScore;
    public Bitmap mBitmapNowWriten;
    /**
     * Side in pixels of the small top-left preview. Before each use it is clamped: any value
     * outside 1..500, including the initial 0, becomes 500.
     */
    public int     mLeftTopImgWH         = 0;
    //zip文件是否需要下载
    public boolean                                       zipNeedDownload;
    /**
     * One listener instance handles the replay, previous, next, control, settings and audio
     * buttons, and it is built with a reference to this fragment.
     */
    public View.OnClickListener mListener        = new WritingControlListener(this);
    //当前的每次书写动作是否写在delay之前
    public boolean                                       mIsWritingBeforeDelayed;
    /**
     * Makes the missing-file dialog appear at most once; it is reset at the start of each initCopy
     * background task.
     */
    public boolean         mImageUnfindCtrl;
    /**
     * Called from backKeyWriting when the standard image file is missing: it closes the loading
     * dialog and, on the first call only, shows a dialog whose OK button finishes the activity.
     */
    public ImageFileUnFind mImageFileUnfind = new ImageFileUnFind() {
        @Override
        public void imageFileUnFind() {
            loadingClose();
            if(mImageUnfindCtrl == false) {
                mImageUnfindCtrl = true;
                new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip)
                        .setMessage("本地文件丢失，请重新进入临摹书写页面")
                        .setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                getActivity().finish();
                            }
                        })
                        .create().show();
            }
        }
    };

    /**
     * Callback for a missing local image file; the instance above is the only implementation in
     * this class.
     */
    public interface ImageFileUnFind {
        public void imageFileUnFind();
    }

    /**
     * Static array shared by all instances; setIndex writes its first slot, so it must be assigned
     * before setIndex is called.
     */
    public static int[]                    record;
    /**
     * Writing-view callbacks, attached to writeView in initViews; they drive the save, preview and
     * next-character flow.
     */
    public DemoPath.OnPathShowListener mPathViewShowListener = new DemoPath.OnPathShowListener() {
        // Acts only in auto mode. It saves on a pool thread, redraws the large preview when the
        // save reports success, then on the UI thread clears the busy flags, refreshes the preview
        // and either moves to the next character or, at the last one, stops with the label on
        // "重写".
        public void OnPathShown(final Bitmap paramBitmap) {
            if (auto) {
                ThreadPool.create().runInBackground(new Runnable() {
                    public void run() {
                        // afterWriting disables further writing only in manual mode, so in this
                        // auto branch the view stays writable for the next character.
                        if (afterWriting(true)) {
                            drawShowJPG2();
                        }
                        runOnActivityUiThread(new Runnable() {
                            @Override public void run() {
                                doingSomething = false;
                                mIsWritingBeforeDelayed = false;
                                mCopyWritingActivity.refreshPreview(false);
                                // End-of-book check. With 10 characters and mCurrentPosition 9, 9
                                // + 1 == 10, so it stops and no further setWritingView call is
                                // made.
                                if (mCopyWritingActivity.mCurrentPosition + 1 == mCopyWritingActivity.mCharacters.size()) {
                                    mIsWritingBeforeDelayed = false;
                                    // 按钮显示“重写”
                                    canReWrite = true;
                                    showHideRewriteCancel(true);
                                    AppLog.error("", "  showHideRewriteCancel   true 4");
                                    return;
                                }
                                // setWritingView stores the new position first, so the check below
                                // uses it. Moving to 9 of 10 gives 9 + 1 >= 10, which shows "重写"
                                // at once.
                                setWritingView(mCopyWritingActivity.mCurrentPosition + 1);
                                if (mCopyWritingActivity.mCurrentPosition + 1 >= mCopyWritingActivity.mCharacters.size()) {
                                    showHideRewriteCancel(true);
                                    canReWrite = true;
                                }
                            }
                        });
                    }
                });
                return;
            }
        }

        // With true, the small preview is refreshed directly on the calling thread; with false,
        // the refresh is posted to the activity's UI thread.
        public void onTouchUpDrawingFinish(boolean paramBoolean) {
            if (paramBoolean) {
                updateWritenPreview();
                return;
            }
            runOnActivityUiThread(new Runnable() {
                public void run() {
                    updateWritenPreview();
                }
            });
        }

        @Override
        public void onTouchEvent(int a, float x, float y) {

        }

        @Override
        public void onTouchUpDrawingFinishSavedOne(boolean paramBoolean) {

        }

        // Start of a stroke: marks the writing as unsaved and cancels any pending undo. In auto
        // mode the label shows "重写" with canReWrite false; in manual mode it shows "撤销" with
        // canReWrite true.
        public void OnDrawStart() {
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;

            if (auto) {
                showHideRewriteCancel(true);
                canReWrite = false;
            } else {
                showHideRewriteCancel(false);
                canReWrite = true;
            }
        }

        // Same flag changes as OnDrawStart, but no view is touched, because this callback comes
        // from the drawing thread.
        public void OnDrawingInThreadCallBack() {
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
        }
    };

    public CopyWritingMainFragment() {

    }

    @Override
    public void initData(Bundle paramBundle) {
        // The host must be a CopyWritingActivity, or this cast throws. Almost every method here
        // reads the shared character list and position through this reference.
        mCopyWritingActivity =(CopyWritingActivity) getActivity();
        showContentView();

        Bundle bundle = getArguments();
        if (bundle != null) {

            // The "book_id" argument selects the book; a missing key falls back to "1".
            mFontId = bundle.getString("book_id", "1");

            // Order matters: initViews passes mWritingArgs to showHideGrid, initStart configures
            // writeView, and initCopy needs all the views bound.
            initWritingArgs();
            initViews(getView());
            initStart();
            initCopy();

            // Long-press undo works only while the label reads exactly "撤销". It clears the view
            // and preview, stores -1 as the saved score, and calls saveOrDeleteWritenBitmap with
            // true, the same flag afterWriting passes once undo is set. It consumes the event by
            // returning true.
            tv_writing_ctrl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if ("撤销".equals(tv_writing_ctrl.getText().toString())) {
                        mBiHuaCountCleard = true;
                        writeView.newZi();
                        writeView.clear();
                        clearWritenPreview();
                        //新增-成绩-初始化
                        FontPreferences.getInstance().setUserIndexedValue(mFontId, mCopyWritingActivity.mCurrentPosition, -1);
                        try {
                            writeView.saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(
                                    mCopyWritingActivity.mCurrentPosition).getN_character_id()), FontCharacterInfo.getWritenSmallImage(
                                    mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()),
                                                                    getSmallPicSize(mCopyWritingActivity.mCurrentPosition), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QsToast.show("已清除");
                    }
                    return true;
                }
            });
        } else {
            // Without arguments there is no book id, so the screen closes.
            getActivity().finish();
        }
    }

    /**
     * Shows a non-cancelable alarm dialog. Both the OK button and the cancel listener set
     * RESULT_CODE on the activity and finish it.
     */
    private void checkModleBrushError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dlg_alarm))
                .setMessage(getString(R.string.alarm_unfind_brush))
                .setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                        getActivity().finish();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLog.error(initTag(), "on onCancel");
                getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                getActivity().finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Deletes the "-100" folder under the user directory on a pool thread. The activity is
     * finished at once, without waiting for the delete to complete.
     */
    private void deleteBackWriting() {
        ThreadPool.create().runInBackground(new Runnable() {
            public void run() {
                try {
                    File localFile = new File(
                            FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() +
                                    "/-100");
                    FileUtils.deleteFile(localFile, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
        getActivity().finish();
    }

    /**
     * Shows the character at position. Negative values are clamped to 0; brush, contour and grid
     * state are applied; and either the saved writing is shown read-only and scored, or the view
     * is reset for new writing. It then updates the title, the background offset and the arrow
     * icons.
     */
    final void setWritingView(int position) {
        if (position < 0) {
            position = 0;
        }
        loadingClose();

        // The position is stored before the range check, so an out-of-range index stays in
        // mCurrentPosition after the toast.
        mCopyWritingActivity.mCurrentPosition = position;

        if (position >= mCopyWritingActivity.mCharacters.size()) {
            QsToast.show("字帖异常，无法临摹");
            return;
        }
        setWritingViewArgs(true, mCopyWritingActivity.mCharacters.get(position).brushType,
                mCopyWritingActivity.mCharacters.get(position).brushPressMode,
                mCopyWritingActivity.mCharacters.get(position).brushColor,
                (int) mCopyWritingActivity.mCharacters.get(position).brushWidth);

        // With no saved settings the contour is shown, matching the countour = true default that
        // setWritingViewArgs builds.
        if ( mCopyWritingActivity.mCharacters != null &&  mCopyWritingActivity.mCharacters.size() > 0) {
            if (mWritingArgs == null) {
                showHideCountour(true);
                showCountourImage(mCopyWritingActivity.mCharacters.get(position).getContourPicFileDir(false));
            } else if (mWritingArgs.countour) {
                showCountourImage(mCopyWritingActivity.mCharacters.get(position).getContourPicFileDir(false));
                showHideCountour(true);
            } else {
                showHideCountour(false);
            }
        }
        // The background contour is loaded with memory and disk caches off, so the current file on
        // disk is read each time.
        QsHelper.getImageHelper().createRequest().enableHolder(false).noMemoryCache().noDiskCache().load(new File(mCopyWritingActivity.mCharacters.get(position).getContourPicFileDir(false))).into(iv_font_countour_charshow_bg);

        String writtenImagePath = FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(position).getN_character_id());
        File file = new File(writtenImagePath);
        // A zero-length file counts as no writing: it goes to the else branch, where it is
        // deleted.
        if ((file.exists()) && (file.length() > 0L)) {
            AppLog.error("", "  showHideRewriteCancel   true 8");
            writeView.setWritenIsShow(true);
            writeView.setWriteEnable(false);
            writeView.setImageWriten(writtenImagePath);
            canReWrite = true;
            showHideRewriteCancel(true);
            try {
                if (mBitmapNowWriten != null) {
                    mBitmapNowWriten.recycle();
                }
                // Clamp example: 0 or 640 become 500, while 320 is kept, so the decoded preview is
                // at most 500x500.
                if (mLeftTopImgWH > 0 && mLeftTopImgWH <= 500) {
                } else {
                    mLeftTopImgWH = 500;
                }
                AppLog.verbose("", "小预览图大小=" + mLeftTopImgWH);
                mBitmapNowWriten = ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), mLeftTopImgWH, mLeftTopImgWH);
                mImgLeftTop.setImageBitmap(mBitmapNowWriten);
                updateWritenScoresChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            clearWritenPreview();
            showHideRewriteCancel(false);
            //按钮显示“撤销”
            AppLog.error("", "  showHideRewriteCancel   false 9");
            writeView.setWritenIsShow(false);
            writeView.setWriteEnable(true);
            writeView.newZi();
            writeView.clear();
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Title example: position 0 in a book of 12 gives the learn string followed by " 1/12".
        mCopyWritingActivity.updateTitleText(true,
                String.format(getString(R.string.str_writing_learn) + " %d/%d", position + 1,
                        mCopyWritingActivity.mCharacters.size()));

        // The writing background's on-screen position lets resetImageBg line up previewCharBg with
        // the current character.
        int backBrdPositionInScreen[] = new int[2];
        writing_demopath_bg.getLocationOnScreen(backBrdPositionInScreen);

        mCopyWritingActivity.resetImageBg(backBrdPositionInScreen, previewCharBg, position);
        mIsWritingBeforeDelayed = false;

        // The next arrow is grey on the last character and the previous arrow on the first; with
        // one character, both are grey.
        iv_writing_next.setImageResource(
                mCopyWritingActivity.mCurrentPosition == mCopyWritingActivity.mCharacters.size() - 1 ? R.mipmap.ic_rennorex_writing_next_grey :
                        R.mipmap.ic_rennorex_writing_next_white);

        iv_writing_pre.setImageResource(
                mCopyWritingActivity.mCurrentPosition == 0 ? R.mipmap.ic_rennorex_writing_pre_grey :
                        R.mipmap.ic_rennorex_writing_pre_white);
    }

    /**
     * Applies brush type, colour, thickness and press type to writeView. With no saved settings it
     * builds defaults from the book values; otherwise saved values win where set. paramBoolean
     * decides whether the settings menu is also re-initialised.
     */
    private void setWritingViewArgs(boolean paramBoolean, final int brushType, int pressMode, final String brushColor,
                                    int brushThinkness) {
        writeView.setBrushType(brushType);
        try {
            // An unparsable or missing colour string throws, and the brush falls back to black.
            writeView.setBrushColor(Color.parseColor(brushColor));
        } catch (Exception e) {
            writeView.setBrushColor(Color.BLACK);
            e.printStackTrace();
        }

        if (mWritingArgs == null) {
            CopyWritingSettingsArgs.CopyWritingSettingsArg defaultArgs = new CopyWritingSettingsArgs.CopyWritingSettingsArg();
            defaultArgs.brushThinkness = brushThinkness;

            defaultArgs.brushType = brushType;
            defaultArgs.biankuang = true;
            defaultArgs.mi = true;
            defaultArgs.tian = false;

            defaultArgs.countour = true;
            // On devices that report pressure support, the default arg records the book's press
            // mode, which the view also gets below. Other devices record press mode 0.
            defaultArgs.brushPressMode = ForceTouchHelper.getInstance()
                    .checkSupport3DTouch() ? pressMode : 0;

            // A non-zero press type needs both force-touch support and a pressure brush; modes
            // outside 0..2 become 0.
            if (ForceTouchHelper.getInstance().checkSupport3DTouch()) { //如果支持
                if (BrushConfig.isPressureBrush(brushType)) {
                    switch (pressMode) {
                    case 0:
                        writeView.setPress_type(0);
                        AppLog.error("", "no press");
                        break;
                    case 1:
                        writeView.setPress_type(1);
                        AppLog.error("", "press_type_onlyPress");
                        break;
                    case 2:
                        writeView.setPress_type(2);
                        AppLog.error("", "press_type_Press_and_Speed");
                        break;
                    default:
                        writeView.setPress_type(0);
                        break;
                    }
                } else {
                    writeView.setPress_type(0);
                }
            } else {
                writeView.setPress_type(0);
            }
            // Book thickness goes through BrushConfig.getBrushSize with the brush type, not
            // straight to the view.
            writeView.setBrushThickness(BrushConfig.getBrushSize(brushType, brushThinkness));

            if (paramBoolean) {
                menu_writing_settings.initArgs(defaultArgs, false, 2);
            }
        } else {
            // A saved thickness of 0 or below means "unset", so the book's thickness is used. A
            // saved 3 with a book value of 5 gives getBrushSize(type, 3).
            writeView.setBrushThickness(BrushConfig.getBrushSize(brushType,
                    mWritingArgs.brushThinkness > 0 ? mWritingArgs.brushThinkness : brushThinkness));

            if (ForceTouchHelper.getInstance().checkSupport3DTouch()) {

                if (BrushConfig.isPressureBrush(brushType)) {
                    switch (mWritingArgs.brushPressMode) {
                    case 0:
                        writeView.setPress_type(0);
                        AppLog.error("", "no press");
                        break;
                    case 1:
                        writeView.setPress_type(1);
                        AppLog.error("", "press_type_onlyPress");
                        break;
                    case 2:
                        writeView.setPress_type(2);
                        AppLog.error("", "press_type_Press_and_Speed");
                        break;
                    // -1 in saved settings defers to the book's press mode, which is passed to the
                    // view without the 0..2 check.
                    case -1:
                        writeView.setPress_type(pressMode);
                        break;
                    default:
                        writeView.setPress_type(0);
                        break;
                    }
                } else {
                    writeView.setPress_type(0);
                }
            } else {
                writeView.setPress_type(0);
            }

            if (paramBoolean) {
                menu_writing_settings.initArgs(mWritingArgs, false, 2);
            }
        }
    }

    /**
     * Unlike the background contour load in setWritingView, this load leaves caching on.
     */
    private void showCountourImage(String filePath) {
        QsHelper.getImageHelper().createRequest().enableHolder(false).load(new File(filePath)).into(mViewCountour);
    }


    /**
     * A successful download reruns initCopy. A failure shows a dialog that finishes the activity,
     * and a stopped download calls goBack.
     */
    private void startDownloadBookBackground(final String bookId) {
       BookDownloadUtil.getInstance().startDownloadBookBackground(bookId, new BookDownloadUtil.BookDownloadListener() {
           @Override
           public void downloadSuccess(boolean needUpdateXmlAndZip, CopyTransformData transformData, CopyData copyData) {
               initCopy();
           }

           @Override
           public void downloadFailed() {
               new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip).setMessage("字帖下载失败").setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       getActivity().finish();
                   }
               }).create().show();
           }

           @Override
           public void downloadStoped() {
               mCopyWritingActivity.goBack();
           }
       });
    }

    /**
     * 获取临摹图数组
     */
    private void initCopy() {
        // Every exit from the background task below closes this dialog on the UI thread before it
        // shows anything else.
        loading(getString(R.string.str_writing_loding), false);

        //获取字帖配乐信息
        TFontsInfo.TFontsInfoOther tFontsInfoOther;
        // Music id and name are read on the calling thread before the task starts, so checkMusic
        // sees them.
        tFontsInfoOther=TFontsInfo.getFontLocalInfoOther(mFontId, false);
        if(tFontsInfoOther != null ){
            mBookMusicId=tFontsInfoOther.music_id;
            mBookMusicName=tFontsInfoOther.music_name;
        }

        final ThreadPool threadPool = ThreadPool.create();
        threadPool.runInBackground(new Runnable() {
            public void run() {
                // Reset for each load, so the missing-file dialog can appear again after a reload.
                mImageUnfindCtrl = false;
                ArrayList<File> fileList;
                try {
                    // An exception or a null listing of the contour directory means the book is
                    // not usable locally, so one download is tried.
                    fileList = SystemUtils.listFiles(TFontsInfo.getContourFileDir(mFontId, false), true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }
                if (fileList == null) {
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }
                final ArrayList tFontsInfoUtil = TFontsInfo.getFontLocalInfo(mFontId);
                // The info list needs at least 11 entries. Entries 4 to 7 hold brush type,
                // thickness, colour and layout type, and a null in any of them also triggers the
                // download.
                if (tFontsInfoUtil == null || tFontsInfoUtil.size() < 11) {
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                } else if (tFontsInfoUtil.get(4) == null //              brushType,
                        || tFontsInfoUtil.get(6) == null //              brushColor,
                        || tFontsInfoUtil.get(5) == null //              brushThinkness,
                        || tFontsInfoUtil.get(7) == null //              layout_type)
                        ) {
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }
                int brushType = 0;
                String brushColor;
                float brushThinkness = 0;
                AppLog.info("", "info.get(FontInfoLocal.INFO_BRUSH_TYPE)=" + (String) tFontsInfoUtil.get(4));
                // The values are stored as strings. Any parse failure, such as a non-numeric
                // layout type, leads to the download path instead of partial data.
                try {
                    mCopyWritingActivity.layout_type = Integer.parseInt((String) tFontsInfoUtil.get(7));
                    brushType = Integer.parseInt((String) tFontsInfoUtil.get(4));
                    brushThinkness = Float.parseFloat((String) tFontsInfoUtil.get(5));
                    AppLog.error("", "brushThickness=" + brushThinkness);
                    brushColor = (String) tFontsInfoUtil.get(6);
                    mCopyWritingActivity.brushColor = brushColor;
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }
                // checkMusic touches views: its body is posted to the main thread.
                checkMusic();

                // A fresh list replaces the old one, so a reload after download does not add
                // characters twice.
                mCopyWritingActivity.mCharacters = new ArrayList<FontCharacterInfo>();
                //准备字帖图片文件路径-----------------------------------------------------------------------
                FontCharacterInfo characters;
                // New books take brush and placement data per character from the template XML; old
                // books use one brush for all characters and StrokeLayout positions keyed by
                // layout_type.
                boolean newFont = TFontsInfo.isNewFont(mFontId, false);
                if (newFont) {
                    AppLog.error("", "新字帖");
                    mCopyWritingActivity.mFontXmlInfo = TemplateFile.load(TFontsInfo.getFontModelxmlDir(mFontId, false));

                    for (int i = 0; i < fileList.size(); i++) {
                        String tempFileName = SystemUtils.getFileNameWithoutExtension(fileList.get(i).getPath());
                        try {
                            // A file name that is not a number throws and is skipped by the catch
                            // below, without stopping the loop.
                            int position = Integer.valueOf(tempFileName);
                            // The scan stops at the first number above the template's fontCount
                            // rather than skipping it. Any later files in the listing are not
                            // read, so the result depends on the order listFiles returns.
                            if (position > mCopyWritingActivity.mFontXmlInfo.fontCount) {
                                AppLog.error("", "无效png");
                                break;
                            }
                            characters = new FontCharacterInfo(mFontId, position, tempFileName);
                            // File names are 1-based slot numbers, so "3.png" reads fonts
                            // entry 2. The spec fields are reused as brush and placement data:
                            // colorId becomes the brush type, shadowColor the press mode,
                            // shadowRadius the width, text the colour, fontIndex and sizeId x and
                            // y, styleId and alignId width and height, and spacing the rotation.
                            characters.brushType = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).colorId;
                            // A brush type above 6 counts as too old: loading stops with a
                            // non-cancelable dialog that sets RESULT_CODE and finishes.
                            if (characters.brushType > 6) {
                                runOnActivityUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingClose();
                                        new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip)
                                                .setMessage(R.string.str_writing_too_old)
                                                .setPositiveButton(R.string.str_writing_known,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int whichButton) {
                                                                getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                                                                getActivity().finish();
                                                            }
                                                        }).setCancelable(false).create().show();
                                    }
                                });
                                return;
                            }
                            characters.brushPressMode = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).shadowColor;
                            characters.brushWidth = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).shadowRadius;
                            characters.brushColor = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).text;
                            characters.x = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).fontIndex;
                            characters.y = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).sizeId;
                            characters.width = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).styleId;
                            characters.height = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).alignId;
                            characters.rotation = mCopyWritingActivity.mFontXmlInfo.fonts.get(position - 1).spacing;
                            mCopyWritingActivity.mCharacters.add(characters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // When the book has a video file, it is parsed into mLogicVideo; the replay
                    // button is shown later only if words were parsed.
                    if (TFontsInfo.hasVideo(mFontId, false)) {
                        mCopyWritingActivity.mLogicVideo = DocumentManager.createDocument();
                        mCopyWritingActivity.mLogicVideo.parseWords(TFontsInfo.getFontVideoFileDir(mFontId, false));
                    }
                } else {
                    //旧字帖：布局类型 20 按 16 处理
                    if (mCopyWritingActivity.layout_type == 20) {
                        mCopyWritingActivity.layout_type = 16;
                    }

                    AppLog.error("", "旧字帖");
                    for (int i = 0; i < fileList.size(); i++) {
                        String tempFileName = SystemUtils.getFileNameWithoutExtension(fileList.get(i).getPath());
                        try {
                            int position = Integer.valueOf(tempFileName);

                            // Old books: the slot count for layout_type is the upper bound, and
                            // the first higher number ends the scan, as in the new-book branch.
                            if (position > StrokeLayout.getInstance().getSlotCount(mCopyWritingActivity.layout_type)) {
                                AppLog.error("", "无效png");
                                break;
                            }

                            characters = new FontCharacterInfo(mFontId, position, tempFileName);
                            characters.brushType = brushType;
                            characters.brushWidth = brushThinkness;
                            characters.brushColor = mCopyWritingActivity.brushColor;

                            characters.x = StrokeLayout.getInstance().getPointX(mCopyWritingActivity.layout_type, position - 1);
                            characters.y = StrokeLayout.getInstance().getPointY(mCopyWritingActivity.layout_type, position - 1);
                            // Width and height both come from getPointCount, so old-book character
                            // images are square.
                            characters.width = StrokeLayout.getInstance().getPointCount(mCopyWritingActivity.layout_type, position - 1);
                            characters.height = StrokeLayout.getInstance().getPointCount(mCopyWritingActivity.layout_type, position - 1);
                            characters.rotation =
                                    StrokeLayout.getInstance().getReserved(mCopyWritingActivity.layout_type, position - 1);
                            mCopyWritingActivity.mCharacters.add(characters);

                            AppLog.error("", "插入charact i=" + (position - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //判断毛笔种类
                    if (brushType > 6) { //旧版本
                        runOnActivityUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip)
                                        .setMessage(R.string.str_writing_too_old)
                                        .setPositiveButton(R.string.str_writing_known,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                                                        getActivity().finish();
                                                    }
                                                }).setCancelable(false).create().show();
                            }
                        });
                        return;
                    }
                    // A layout type with no StrokeLayout template cannot be placed, so it gets the
                    // same too-old dialog.
                    if (!StrokeLayout.getInstance().hasTemplate(mCopyWritingActivity.layout_type)) {
                        AppLog.error("", "dismissProgressDlg 3");
                        runOnActivityUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip)
                                        .setMessage(R.string.str_writing_too_old)
                                        .setPositiveButton(R.string.str_writing_known,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                                                        getActivity().finish();
                                                    }
                                                }).setCancelable(false).create().show();
                            }
                        });
                        return;
                    }
                }

                //准备背景图片-----------------------------------------------------------------------
                String tempFileDir = TFontsInfo.getPathBg(mFontId, false);

                // RGB_565 uses 2 bytes per pixel; the background has no alpha.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inJustDecodeBounds = false;

                mCopyWritingActivity.mBitmapTempBg = BitmapFactory.decodeFile(tempFileDir, opts);
                // If the background fails to decode, a blank 640x640 bitmap stands in, so the
                // layout code below still has an image.
                if (mCopyWritingActivity.mBitmapTempBg == null) {
                    mCopyWritingActivity.mBitmapTempBg = Bitmap.createBitmap(640, 640, Bitmap.Config.RGB_565);
                }

                // The background is stretched to exactly 640x640. An 800x600 file is scaled by 0.8
                // on x and about 1.067 on y.
                if ((mCopyWritingActivity.mBitmapTempBg.getWidth() != 640) || (mCopyWritingActivity.mBitmapTempBg.getHeight() != 640)) {
                    AppLog.error("", "size of copybook bg pic file is not 640x640");
                    Matrix matrix = new Matrix();
                    matrix.postScale(640f / mCopyWritingActivity.mBitmapTempBg.getWidth(),
                            640f / mCopyWritingActivity.mBitmapTempBg.getHeight());
                    mCopyWritingActivity.mBitmapTempBg = Bitmap.createBitmap(mCopyWritingActivity.mBitmapTempBg, 0, 0,
                            mCopyWritingActivity.mBitmapTempBg.getWidth(), mCopyWritingActivity.mBitmapTempBg.getHeight(), matrix, true);
                }
                //准备背景图片-----------------------------------------------------------------------

                drawShowJPG2();

                // Only slot 10, the current time in milliseconds as a string, is filled; the other
                // ten slots stay null.
                try {        //记录最后一次临摹时间
                    String[] info = new String[11];
                    info[10] = System.currentTimeMillis() + "";
                    AppLog.error("", "更新字帖最后一次临摹时间：" + System.currentTimeMillis());
                    TFontsInfo.saveFontInfoCfg(mFontId, new ArrayList<>(Arrays.asList(info)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The order file is written only if it does not exist yet. It lists character ids
                // one per line, in the order of mCharacters.
                try {
                    File file =
                            new File(FontCharacterInfo.getFontOrderIdFilePath(mFontId, UserSession.getInstance().getUserDir()));
                    if (!file.exists()) {
                        ArrayList list = new ArrayList();
                        for (FontCharacterInfo item : mCopyWritingActivity.mCharacters) {
                            list.add(item.n_character_id + "");
                        }
                        StringUtils.writeLines(list, file);

                       AppLog.error("", "记录字帖次序信息------------");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // All view work after loading happens here on the UI thread, including the first
                // setWritingView for the current position.
                runOnActivityUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingClose();

                            //设置重播显示
                            if ((mCopyWritingActivity.mLogicVideo != null) && (mCopyWritingActivity.mLogicVideo.getWords() != null)) {
                                writing_preview_replay.setVisibility(View.VISIBLE);
                            }

                            //初始化背景位置、大小
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewCharBg.getLayoutParams();
                            layoutParams.width = ScreenUtils.getScreenWidth();
                            RelativeLayout.LayoutParams  layoutParams_content = (RelativeLayout.LayoutParams) ((LinearLayout) getView().findViewById(R.id.writing_content_view)).getLayoutParams();
                            layoutParams_content.width = ScreenUtils.getScreenWidth();
                            // The content height is the larger of two values. If width_60 is 60px
                            // and width_100 is 100px, a 1080x1920 screen with a 50px status bar
                            // gives 1810 against 1240, so 1810 is used.
                            int temp = (ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() - (int) getResources().getDimension(R.dimen.width_60));
                            int temp_2 = (int) getResources().getDimension(R.dimen.width_60) + (int) getResources()
                                    .getDimension(R.dimen.width_100) + ScreenUtils.getScreenWidth();
                            if (temp > temp_2) {
                                layoutParams_content.height = temp;
                                layoutParams.height = temp;
                            } else {
                                layoutParams_content.height = temp_2;
                                layoutParams.height = temp_2;
                            }

                            previewCharBg.setLayoutParams(layoutParams);
                            previewCharBg.setImageBitmap(mCopyWritingActivity.mBitmapTempBg);
                            // Uses the position already on the activity, so a reload after
                            // download stays on the same character.
                            setWritingView(mCopyWritingActivity.mCurrentPosition);

                            mCopyWritingActivity.refreshPreview(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 字帖数据缺失时下载字帖，只尝试一次
     */
    private void downloadBookIfNotExist() {
        // A second call, after the single download has been used, only offers to close the screen.
        if (mIsDownloadBookOneTime) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip).setMessage("无法临摹当前字帖").setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    getActivity().finish();
                }
            }).create().show();
        } else {
            mIsDownloadBookOneTime = true;
            startDownloadBookBackground(mFontId);
        }
    }

    /**
     * Resets the busy and unsaved flags and copies the auto-mode preferences into the writing
     * view.
     */
    private void initStart() {
        doingSomething = false;
        mIsWritingBeforeDelayed = false;
        isFinish = false;

        SharedPreferences sp = getActivity().getSharedPreferences("writing_sp", Activity.MODE_PRIVATE);
        auto = sp.getBoolean("auto", false);
        auto_seconds = sp.getFloat("auto_time", 0);
        writeView.setTimeDelay(auto_seconds);
        writeView.setTimeDelayAuto(auto);
    }

    /**
     * Binds the writing views, attaches the path listener and the shared click listener, and draws
     * the first grid. It needs mWritingArgs loaded already.
     */
    private void initViews(View view) {
        writeView = (DemoPath) view.findViewById(R.id.writing_demopath);
        mViewCountour = (ImageView) view.findViewById(R.id.writing_demopath_countour);
        previewCharBg = (ImageView) view.findViewById(R.id.writing_preview);
        mOneScoreView = (TextView) view.findViewById(R.id.writing_one_score_text);
        //设置宽度
        mOneScoreView.setMinWidth((int) mOneScoreView.getPaint().measureText("99"));

        mImgLeftTop = (ImageView) view.findViewById(R.id.img_writingcopy_lefttop);
        mRadarChart = (RadarChart01View) view.findViewById(R.id.chart_writingcopy);
        mViewRadarChartDot = view.findViewById(R.id.view_copywritingdotview);

        writeView.setOnPathShowListener(mPathViewShowListener);

        //初始化时，不带md5信息
        writeView.setInsertMd5(false);
        // The writing square is the screen width minus width_20, and every grid bitmap is built at
        // this side length.
        mCopyWritingActivity.wrigintWidthHeight = ScreenUtils.getScreenWidth() - (int) FontApplication.getInstance()
                .getResources()
                .getDimension(R.dimen.width_20);

        writing_preview_replay.setOnClickListener(mListener);
        writing_pre.setOnClickListener(mListener);
        writing_next.setOnClickListener(mListener);
        tv_writing_ctrl.setOnClickListener(mListener);
        writing_settings.setOnClickListener(mListener);
        btn_audio_ctrl.setOnClickListener(mListener);
        // The audio button stays disabled until checkMusic or a music-download event has started
        // playback.
        btn_audio_ctrl.setEnabled(false);
        btn_audio_ctrl.setViewSize((int) getResources().getDimension(R.dimen.width_60),
                (int) getResources().getDimension(R.dimen.width_60));

        showHideGrid(mWritingArgs);
        // The value is copied before any clamp, so the activity gets whatever this field holds at
        // this moment.
        mCopyWritingActivity.mLeftTopImgWH = mLeftTopImgWH;
    }

    /**
     * 读取字帖书写设置，并监听设置菜单的变化
     */
    private void initWritingArgs() {
        // Null means the book has no saved settings, and every reader of mWritingArgs treats null
        // as "use the book defaults".
        mWritingArgs = RennoRexHistoryConfig.getInstance().getBookBrushSettings(mFontId);
        menu_writing_settings.setCopyWritingSettingsMenuListener(new CopyWritingSettingsMenu.CopyWritingSettingsMenuListener() {
            @Override
            public void onArgsCancel(CopyWritingSettingsArgs.CopyWritingSettingsArg arg) {
                try {
                    showHideArgsMenu();
                    setWritingViewArgs(true, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).brushType,
                            arg.brushPressMode,
                            mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).brushColor,
                            arg.brushThinkness);
                    showHideGrid(arg);
                    showHideCountour(arg.countour);
                    if (arg.countour) {
                        showCountourImage(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getContourPicFileDir(false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                menu_writing_settings.initArgs(arg, false, 2);
                RennoRexHistoryConfig.getInstance().insertBookBrushSettings(mFontId, arg);
            }

            @Override
            public void onArgsSave(CopyWritingSettingsArgs.CopyWritingSettingsArg arg) {
                if (arg == null) {
                    return;
                }
                showHideArgsMenu();
                if (mWritingArgs == null) {
                    mWritingArgs = new CopyWritingSettingsArgs.CopyWritingSettingsArg();
                }
                mWritingArgs.countour = arg.countour;
                mWritingArgs.brushPressMode = arg.brushPressMode;
                mWritingArgs.brushThinkness = arg.brushThinkness;
                mWritingArgs.biankuang = arg.biankuang;
                mWritingArgs.mi = arg.mi;
                mWritingArgs.tian = arg.tian;
                mWritingArgs.countour = arg.countour;
                RennoRexHistoryConfig.getInstance().insertBookBrushSettings(mFontId, arg);
            }

            @Override
            public void onBrushThinknessChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg arg) {
                writeView.setBrushThickness(BrushConfig.getBrushSize(
                        mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).brushType, arg.brushThinkness));
            }

            @Override
            public void onLineShowChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg arg) {
                try {
                    showHideCountour(arg.countour);
                    if (arg.countour) {
                        showCountourImage(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getContourPicFileDir(false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showHideGrid(arg);
                if (arg.countour) {
                    QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().noDiskCache().enableHolder(false)
                            .load(new File(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getContourPicFileDir(false)))
                            .into(mViewCountour);
                }
            }

            @Override
            public void onPressModeChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg arg) {
                if (BrushConfig.isPressureBrush(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).brushType)) {
                    switch (arg.brushPressMode) {
                    case 0:
                        writeView.setPress_type(0);
                        AppLog.error("", "no press");
                        break;
                    case 1:
                        writeView.setPress_type(1);
                        AppLog.error("", "press_type_onlyPress");
                        break;
                    case 2:
                        writeView.setPress_type(2);
                        AppLog.error("", "press_type_Press_and_Speed");
                        break;
                    default:
                        writeView.setPress_type(0);
                        break;
                    }
                }
            }

            @Override
            public void onBrushTypeChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg arg) {
            }
        });
    }

    /**
     * When the fragment is detached, getActivity() is null and the runnable is dropped silently.
     */
    final void runOnActivityUiThread(Runnable runnable) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(runnable);
    }

    public static void setIndex(int paramInt) {
        record[0] = paramInt;
    }

    /**
     * 根据类型重绘图片
     */
    private void showGridInUnnormalMode() {
        try {
            if (mCopyWritingActivity.mBitmapCanvasGrid != null) {
                mCopyWritingActivity.mBitmapCanvasGrid.recycle();
            }
            // The previous grid bitmap is recycled before it is replaced; the new one is given to
            // writing_demopath_bg at the end.
            mCopyWritingActivity.mBitmapCanvasGrid = Bitmap.createBitmap(mCopyWritingActivity.wrigintWidthHeight,
                    mCopyWritingActivity.wrigintWidthHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mCopyWritingActivity.mBitmapCanvasGrid);

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            if (FontPreferences.getInstance().isCopyWritingGrid()) {
                Bitmap tmpBmp = ImageUtils.loadRawResourceScaled(R.drawable.writing_demopath_bg_grid,
                        mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                canvas.drawBitmap(tmpBmp, 0, 0, paint);
                tmpBmp.recycle();
            }
            if (FontPreferences.getInstance().isCopyWritingMi()) {
                Bitmap tmpBmp = ImageUtils.loadRawResourceScaled(R.drawable.writing_demopath_bg,
                        mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                canvas.drawBitmap(tmpBmp, 0, 0, paint);
                tmpBmp.recycle();
            }

            canvas.save();
            canvas.restore();

            writing_demopath_bg.setImageBitmap(mCopyWritingActivity.mBitmapCanvasGrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHideCountour(boolean paramBoolean) {
        if (paramBoolean) {
            mViewCountour.setVisibility(View.VISIBLE);
        } else {
            mViewCountour.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示田格米格
     */
    private void showHideGrid(CopyWritingSettingsArgs.CopyWritingSettingsArg paramArg) {
        try {
            if (mCopyWritingActivity.mBitmapCanvasGrid != null) {
                mCopyWritingActivity.mBitmapCanvasGrid.recycle();
            }
            mCopyWritingActivity.mBitmapCanvasGrid = Bitmap.createBitmap(mCopyWritingActivity.wrigintWidthHeight,
                    mCopyWritingActivity.wrigintWidthHeight, Bitmap.Config.ARGB_8888);

            if (paramArg == null) {
                Canvas canvas = new Canvas(mCopyWritingActivity.mBitmapCanvasGrid);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

                Bitmap tmpBmp = ImageUtils.loadRawResourceScaled(R.mipmap.bg_writing_demopath_empty,
                        mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                canvas.drawBitmap(tmpBmp, 0, 0, paint);
                tmpBmp.recycle();
                tmpBmp = ImageUtils.loadRawResourceScaled(R.mipmap.bg_writing_demopath_mi,
                        mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                canvas.drawBitmap(tmpBmp, 0, 0, paint);
                tmpBmp.recycle();

                canvas.save();
                canvas.restore();
            } else if (paramArg.tian || paramArg.mi || paramArg.biankuang) {
                Canvas canvas = new Canvas(mCopyWritingActivity.mBitmapCanvasGrid);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

                if (paramArg.biankuang) {
                    Bitmap tmpBmp = ImageUtils.loadRawResourceScaled(R.mipmap.bg_writing_demopath_empty,
                            mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                    canvas.drawBitmap(tmpBmp, 0, 0, paint);
                    tmpBmp.recycle();
                }
                if (paramArg.mi) {
                    Bitmap tmpBmp = ImageUtils.loadRawResourceScaled(R.mipmap.bg_writing_demopath_mi,
                            mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                    canvas.drawBitmap(tmpBmp, 0, 0, paint);
                    tmpBmp.recycle();
                }
                if (paramArg.tian) {
                    Bitmap tmpBmp = ImageUtils.loadRawResourceScaled(R.mipmap.bg_writing_demopath_tian,
                            mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                    canvas.drawBitmap(tmpBmp, 0, 0, paint);
                    tmpBmp.recycle();
                }

                canvas.save();
                canvas.restore();
            }

            writing_demopath_bg.setImageBitmap(mCopyWritingActivity.mBitmapCanvasGrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles between the settings menu and the normal view; the top area's visibility decides
     * which way. Opening the menu also hides the bottom buttons and the activity's preview button.
     */
    public void showHideArgsMenu() {
        if (layout_fontwriting_topshow.getVisibility() == View.VISIBLE) {
            layout_fontwriting_topshow.setVisibility(View.GONE);
            menu_writing_settings.setVisibility(View.VISIBLE);
            layout_rennorex_writing_bottombtns.setVisibility(View.GONE);
            mCopyWritingActivity.showHidePreviewBtn(false);
        } else {
            layout_fontwriting_topshow.setVisibility(View.VISIBLE);
            menu_writing_settings.setVisibility(View.GONE);
            layout_rennorex_writing_bottombtns.setVisibility(View.VISIBLE);
            mCopyWritingActivity.showHidePreviewBtn(true);
        }
    }

    /**
     * The long-press undo compares against "撤销", so this text also decides whether undo is
     * allowed.
     */
    final void showHideRewriteCancel(boolean paramBoolean) {
        L.e(initTag(),"show  rewrite" + paramBoolean);
        tv_writing_ctrl.setText(paramBoolean ? "重写" : "撤销");
    }

    /**
     * Draws from onto to at (x, y) and returns the same to bitmap. A non-zero rotation turns the
     * image about its own centre; a null to returns null.
     */
    private Bitmap toConformFontBitmap(Bitmap to, Bitmap from, int x, int y, float rotation) {
        if (to == null) {
            return null;
        }
        Canvas canvas = new Canvas(to);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        if (rotation - 0 != 0) {
            Matrix matrix = new Matrix();
            matrix.postTranslate(x, y);
            // The pivot is given in destination coordinates. A 100x100 image at (20, 30) rotates
            // about (70, 80).
            matrix.postRotate(rotation, x + (float) from.getWidth() / 2, y + (float) from.getHeight() / 2);
            canvas.drawBitmap(from, matrix, paint);
        } else {
            canvas.drawBitmap(from, x, y, paint);
        }

        canvas.save();
        return to;
    }

    /**
     * Scales the view's current bitmap to the clamped preview size, shows it, and starts a
     * background rescore.
     */
    final void updateWritenPreview() {
        try {
            if (mBitmapNowWriten != null) {
                mBitmapNowWriten.recycle();
            }
            if (mLeftTopImgWH > 0 && mLeftTopImgWH <= 500) {
            } else {
                mLeftTopImgWH = 500;
            }
            AppLog.verbose("", "小预览图大小=" + mLeftTopImgWH);
            mBitmapNowWriten = ImageUtils.scaleBitmapToWidth(writeView.getNowBitmap(), mLeftTopImgWH);

            mImgLeftTop.setImageBitmap(mBitmapNowWriten);

            updateWritenScoresChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scores the current writing against the standard image on a pool thread, stores the sum for
     * the captured position, and updates the chart and label on the UI thread. Nothing happens if
     * the view has no live bitmap.
     */
    private void updateWritenScoresChart() {
        if ((writeView.getNowBitmap() == null) || (writeView.getNowBitmap().isRecycled())) {
           AppLog.verbose("",
                    "*****************************mBitmapNowWriten == null***************************");
            return;
        }
        // The position is captured before the task is queued, so moving to another character
        // meanwhile does not redirect the score.
        final int scorePosition = mCopyWritingActivity.mCurrentPosition;

        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                if ((writeView.getNowBitmap() == null) || (writeView.getNowBitmap().isRecycled())) {
                    AppLog.verbose("",
                            "*****************************writeView.getNowBitmap() == null***************************");
                    return;
                } else {
                    try {
                        // Arithmetic.scoreBitmapAndFile fills five scores. The log labels them size, centre of
                        // gravity, angle, stroke and structure, in that order.
                        int[] arrayData = new int[5];
                        //用户写的
                        Arithmetic.scoreBitmapAndFile(writeView.getNowBitmap(),
                                mCopyWritingActivity.mCharacters.get(scorePosition).getStandardPicFileDir(false), arrayData);
                        AppLog.error("", "大小" + arrayData[0] + "   重心" + arrayData[1] + "   角度" + arrayData[2]
                                + "   运笔" + arrayData[3] + "    结构" + arrayData[4]);

                        // Score example: parts 18, 17, 19, 16 and 20 sum to 90, which is saved and
                        // shown.
                        mCurrentCharScore = arrayData[0] + arrayData[1] + arrayData[2] + arrayData[3] + arrayData[4];
                        AppLog.debug(initTag(),
                                "mFontId:" + mFontId + "-mCopyWritingActivity.mCurrentPosition:" + mCopyWritingActivity.mCurrentPosition +
                                        "-mCurrentCharScore:" + mCurrentCharScore);
                        FontPreferences.getInstance()
                                .setUserIndexedValue(mFontId, scorePosition, mCurrentCharScore);

                        final int[] newArray = arrayData;
                        runOnActivityUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mRadarChart.chartDataSet(newArray);
                                    mRadarChart.invalidate();

                                    // The dot hides once a score is shown; clearWritenPreview
                                    // makes it visible again.
                                    if (mViewRadarChartDot.getVisibility() == View.VISIBLE) {
                                        mViewRadarChartDot.setVisibility(View.GONE);
                                        AppLog.error("", "mViewRadarChartDot invisible");
                                    }
                                    mOneScoreView.setText("" + mCurrentCharScore);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static final JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * The body, checkMusic_aroundBody0, runs on the main executor through ThreadAspect.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void checkMusic() {
        // Wraps this call in a join point and hands a closure to ThreadAspect's main executor,
        // which then runs checkMusic_aroundBody0.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        ThreadAspect.aspectOf().onMainExecutor(new CopyWritingMainFragment$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Starts the book's background music. An empty id becomes "0", meaning no music. A completed
     * download plays at once. "-1" copies the built-in music and plays it. Any other id shows
     * "缓冲中..." and requests a download, which onEvent picks up later.
     */
    public static final void checkMusic_aroundBody0(CopyWritingMainFragment fragment, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(fragment.mBookMusicId)) {
            fragment.mBookMusicId = "0";
        }
        if (!"0".equals(fragment.mBookMusicId)) {
            if (fragment.mMusicHelper == null) {
                fragment.mMusicHelper = new MusicPlayer();
            }
            MusicModel musicModel = MusicManager.getInstance().queryByKey(fragment.mBookMusicId);
            // The completed-download check comes first, so "-1" plays straight away once its model
            // is marked complete.
            if (musicModel != null && musicModel.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {

                fragment.mMusicHelper.playFile(musicModel.getFilePath());
                fragment.btn_audio_ctrl.setEnabled(true);
                fragment.btn_audio_ctrl.setPlaying(true);
                fragment.tv_audio_name.setText(musicModel.getMusicName());
                fragment.layout_audio.setVisibility(View.VISIBLE);
                fragment.layout_font_char.setGravity(Gravity.CENTER);
            } else if ("-1".equals(fragment.mBookMusicId)) {
                //播放默认音乐
                AppInitializer.copyBuiltInMusic();
                musicModel = MusicManager.getInstance().queryByKey(fragment.mBookMusicId);
                if (musicModel != null) {
                    fragment.mMusicHelper.playFile(musicModel.getFilePath());

                    fragment.btn_audio_ctrl.setVisibility(View.VISIBLE);
                    fragment.layout_audio.setVisibility(View.VISIBLE);
                    fragment.layout_font_char.setGravity(Gravity.CENTER);
                    fragment.btn_audio_ctrl.setPlaying(true);
                    fragment.btn_audio_ctrl.setEnabled(true);
                    fragment.tv_audio_name.setText(musicModel.getMusicName());
                }
            } else {
                fragment.layout_audio.setVisibility(View.VISIBLE);
                fragment.layout_font_char.setGravity(Gravity.CENTER);
                musicModel = new MusicModel();
                musicModel.setMusicId(fragment.mBookMusicId);
                musicModel.setMusicName(fragment.mBookMusicName);
                fragment.tv_audio_name.setText("缓冲中...");
                MusicDownloadManager.getInstance().requestDownload(musicModel);
            }
        }
    }

    /**
     * Saves the current character's writing and reports success. It returns true when undo was
     * requested, in which case the images are deleted, or when getWritenImage returns a path. An
     * exception returns false. doingSomething is cleared on every return.
     */
    final boolean afterWriting(boolean paramBoolean) {
        try {
            // Only a manual-mode call with true locks the view; auto mode keeps it writable for
            // the next character.
            if ((paramBoolean) && (!auto)) {
                writeView.setWriteEnable(false);
            }
            doingSomething = true;
            writeView.saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(
                    mCopyWritingActivity.mCurrentPosition).getN_character_id()), FontCharacterInfo.getWritenSmallImage(mFontId,
                    mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()),
                                            getSmallPicSize(mCopyWritingActivity.mCurrentPosition), mBiHuaCountCleard);
            if (mBiHuaCountCleard) {
                doingSomething = false;
                return true;
            }
            if (FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(
                    mCopyWritingActivity.mCurrentPosition).getN_character_id()) != null) {
                doingSomething = false;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        doingSomething = false;
        return false;
    }

    /**
     * Deletes the current character's saved images and score data on a pool thread, then redraws
     * the large preview and refreshes it on the UI thread. If neither file exists, nothing is
     * cleared or redrawn.
     */
    final void deleteOneChar() {
        mIsWritingBeforeDelayed = false;
        //删除已经临摹得图，并设定图片下标
        final int position = mCopyWritingActivity.mCurrentPosition;
        final FontCharacterInfo character = mCopyWritingActivity.mCharacters.get(position);
        File smallPicFile = new File(FontCharacterInfo.getWritenSmallImage(mFontId, character.getN_character_id()));
        File bigPicFile = new File(FontCharacterInfo.getWritenImage(mFontId, character.getN_character_id()));
        if (smallPicFile.exists() || bigPicFile.exists()) {
            ThreadPool.create().runInBackground(new Runnable() {
                public void run() {
                    // The index is taken before the task is queued, so it uses the position current
                    // when the delete was requested.
                    FontInfo.clearWritenOneChar(mFontId, position,
                            character.getN_character_id(), true);
                    //重绘大图
                    drawShowJPG2();

                    //刷新预览
                    runOnActivityUiThread(new Runnable() {
                        @Override public void run() {
                            mCopyWritingActivity.refreshPreview(false);
                        }
                    });
                }
            });
        } else {
            AppLog.info("", "无需刷新大预览、小预览、分数");
        }
    }

    /**
     * Resets the score state to "none": the internal score is -1, the label shows "0", the preview
     * is a blank square, and the chart is emptied with its dot shown.
     */
    final void clearWritenPreview() {
        mCurrentCharScore = -1;
        mOneScoreView.setText("0");

        try {
            if (mBitmapNowWriten != null) {
                mBitmapNowWriten.recycle();
            }
            if (mLeftTopImgWH > 0 && mLeftTopImgWH <= 500) {
            } else {
                mLeftTopImgWH = 500;
            }
            //新建一张空白bitmap
            mBitmapNowWriten = Bitmap.createBitmap(mLeftTopImgWH, mLeftTopImgWH, Bitmap.Config.ARGB_8888);
            mImgLeftTop.setImageBitmap(mBitmapNowWriten);
            try {
                mViewRadarChartDot.setVisibility(View.VISIBLE);
                mRadarChart.chartDataSet(null);
                mRadarChart.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends the screen: closes the loading dialog, clears the "-100" folder (which also finishes
     * the activity), recycles the large background and the writing view, and stops the music.
     */
    @Override
    public void onDestroy() {
        L.e("test"," CopyWritingMainFragment onStop");
        loadingClose();
        //清空残存预览
        deleteBackWriting();
        try {
            // The background is recycled only if it is still live, and the field is then set to
            // null so later readers see it as gone.
            if ((mCopyWritingActivity.mBitmapBackground != null) && (!mCopyWritingActivity.mBitmapBackground.isRecycled())) {
                mCopyWritingActivity.mBitmapBackground.recycle();
                mCopyWritingActivity.mBitmapBackground = null;
            }
            writeView.recyle();
            if (mMusicHelper != null) {
                mMusicHelper.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 返回键：设置菜单打开时先关闭菜单，否则保存当前书写并退出
     */
    public void backKeyWriting() {
        if (layout_fontwriting_topshow.getVisibility() == View.GONE) {
            showHideArgsMenu();
        } else {
            // Unsaved writing is saved and scored on a pool thread while the activity finishes at
            // once, so this work runs after finish has been called.
            if (mIsWritingBeforeDelayed) {
                ThreadPool.create().runInBackground(new Runnable() {
                    public void run() {
                        try {
                            writeView.saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(
                                    mCopyWritingActivity.mCurrentPosition).getN_character_id()), FontCharacterInfo.getWritenSmallImage(
                                    mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()),
                                    getSmallPicSize(mCopyWritingActivity.mCurrentPosition), mBiHuaCountCleard);
                            if (mBiHuaCountCleard) {
                                return;
                            }

                            String imagePath = FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(
                                    mCopyWritingActivity.mCurrentPosition).getN_character_id());
                            int[] scoresTmp = new int[5];

                            //校验书法原图是否存在
                            if (!(new File(mCopyWritingActivity.mCharacters.get(
                                    mCopyWritingActivity.mCurrentPosition).getStandardPicFileDir(false)).exists())) {
                                runOnActivityUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageFileUnfind.imageFileUnFind();
                                    }
                                });
                                return;
                            }

                            // Unlike updateWritenScoresChart, this scores the saved image file,
                            // not the live view bitmap, and stores the sum at the current
                            // position.
                            Arithmetic.scoreFiles(imagePath, mCopyWritingActivity.mCharacters.get(
                                    mCopyWritingActivity.mCurrentPosition).getStandardPicFileDir(false), scoresTmp);
                            mCurrentCharScore = scoresTmp[0] + scoresTmp[1] + scoresTmp[2] + scoresTmp[3] + scoresTmp[4];
                            AppLog.debug(initTag(),
                                    "mFontId:" + mFontId + "-mCopyWritingActivity.mCurrentPosition:" + mCopyWritingActivity.mCurrentPosition +
                                            "-mCurrentCharScore:" + mCurrentCharScore);
                            FontPreferences.getInstance()
                                    .setUserIndexedValue(mFontId, mCopyWritingActivity.mCurrentPosition, mCurrentCharScore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            AppLog.error("", "RESULT_CODE=" + mCopyWritingActivity.RESULT_CODE);
            getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
            getActivity().finish();
        }
    }

    /**
     * 切换预览前保存未完成的书写，返回是否已处理
     */
    public boolean clickSwitchPreview() {
        if (mIsWritingBeforeDelayed) {
            AppLog.error("", "mIsWritingBeforeDelayed = true");
            ThreadPool.create().runInBackground(new Runnable() {
                public void run() {
                    try {
                        // Waits 300 ms on the pool thread before saving, so the UI thread is not
                        // blocked.
                        Thread.sleep(300L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (afterWriting(false)) {
                        drawShowJPG2();
                    }
                    runOnActivityUiThread(new Runnable() {
                        @Override public void run() {
                            doingSomething = false;
                            mCopyWritingActivity.refreshPreview(true);
                            // In auto mode, switching the preview also advances to the next
                            // character; at the last one it stops with "重写".
                            if (auto) {
                                mIsWritingBeforeDelayed = false;
                                if (mCopyWritingActivity.mCurrentPosition + 1 >= mCopyWritingActivity.mCharacters.size()) {
                                    showHideRewriteCancel(true);
                                    canReWrite = true;
                                    return;
                                }
                                setWritingView(mCopyWritingActivity.mCurrentPosition + 1);
                            }
                        }
                    });
                }
            });
            // True tells the caller the switch is being handled here; false means there was no
            // unsaved writing.
            return true;
        }
        return false;
    }

    /**
     * Pauses playing music; onResume resumes it only if the audio button still shows the playing
     * state.
     */
    @Override
    public void onPause() {
        super.onPause();
        loadingClose();
        if (mMusicHelper != null && mMusicHelper.isMusicPlaying()) {
            mMusicHelper.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("test"," CopyWritingMainFragment onResume");
        if( mMusicHelper != null && btn_audio_ctrl.isPlaying()) {
            mMusicHelper.resume();
        }
    }

    public void onWindowFocusChanged(boolean paramBoolean) {
        AppLog.error("", "has focus=" + paramBoolean);
    }

    /**
     * 冲刷小图
     */
    final void drawShowJPG2() {
        try {
            // New books draw on a square canvas of 640 times the template scale. All character
            // positions and sizes are scaled by the same factor, and rotation is negated for
            // drawing.
            if (TFontsInfo.isNewFont(mFontId,  false)) { //  新字帖
                // Size example: a scale of 1.25 gives an 800x800 canvas.
                int teshuSiZe = (int) (640f * mCopyWritingActivity.mFontXmlInfo.scale);
                Bitmap b = Bitmap.createBitmap(teshuSiZe, teshuSiZe, Bitmap.Config.ARGB_8888);

                for (int i = 0; i < mCopyWritingActivity.mCharacters.size(); i++) {
                    AppLog.info("",
                            "i=" + i + " mCopyWritingActivity.mCharacters.get(i).getN_character_id()=" + mCopyWritingActivity.mCharacters.get(i).getN_character_id());
                    String tempPath = FontCharacterInfo.getWritenSmallImage(mFontId, mCopyWritingActivity.mCharacters.get(i).getN_character_id());
                    if (new File(tempPath).exists()) {
                        // Both decode bounds use the character width, so the small image is
                        // decoded for a square cell.
                        Bitmap word = ImageUtils.decodeSampledBitmap(tempPath,
                                (int) (mCopyWritingActivity.mCharacters.get(i).width * mCopyWritingActivity.mFontXmlInfo.scale),
                                (int) (mCopyWritingActivity.mCharacters.get(i).width * mCopyWritingActivity.mFontXmlInfo.scale));

                        if (word == null) {
                            AppLog.info("drawShowJPG", "无法读取小图，忽略" + i);
                            continue;
                        } else {
                            AppLog.info("drawShowJPG", "绘制文字" + i);
                            b = toConformFontBitmap(b, word, (int) (mCopyWritingActivity.mCharacters.get(i).x * mCopyWritingActivity.mFontXmlInfo.scale),
                                    (int) (mCopyWritingActivity.mCharacters.get(i).y * mCopyWritingActivity.mFontXmlInfo.scale),
                                    -mCopyWritingActivity.mCharacters.get(i).rotation);
                            word.recycle();
                        }
                    }
                }

                //获取背景图
                String tempFileBgDir = TFontsInfo.getPathBg(mFontId, false);
                AppLog.info(initTag(),tempFileBgDir);
                Bitmap bg = null;
                try {
                    Bitmap tmp = ImageUtils.decodeSampledBitmap(tempFileBgDir, 640, 640);
                    bg = tmp.copy(Bitmap.Config.ARGB_8888, true);
                    tmp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Without a background the method returns and the activity's large preview keeps
                // its previous bitmap.
                if (bg == null) {
                    return;
                }

                // The subtraction and halving are integer arithmetic. An 800 canvas gives 80, and
                // 801 also gives 80, before conversion to float.
                float borderPx = (teshuSiZe - 640) / 2;
                if ((bg.getWidth() != 640) || (bg.getHeight() != 640)) {
                    AppLog.error("", "size of copybook bg pic file is not 640x640");
                    Matrix matrix = new Matrix();
                    matrix.postScale(640f / bg.getWidth(), 640f / bg.getHeight());
                    bg = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), matrix, true);
                }

                Canvas canvas = new Canvas(bg);
                //贴图
                Matrix matrix = new Matrix();
                // The canvas is shifted back by the border so its centre lands on the 640
                // background. The template angle is then undone around (320, 320), and the
                // template offset is added.
                matrix.postTranslate(-borderPx, -borderPx);//沿(-borderPx, -borderPx)点平移
                if (mCopyWritingActivity.mFontXmlInfo.angle != 0) {
                    matrix.postRotate(-mCopyWritingActivity.mFontXmlInfo.angle, 320, 320);//以(320, 320)为中心进行逆时针旋转
                }
                matrix.postTranslate(mCopyWritingActivity.mFontXmlInfo.offsetX, mCopyWritingActivity.mFontXmlInfo.offsetY);//沿着x和y轴的位移

                canvas.drawBitmap(b, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

                canvas.save();

                //写入字帖大预览
                mCopyWritingActivity.mBitmapBackground = bg.copy(Bitmap.Config.RGB_565, false);

                b.recycle();
                bg.recycle();
            }else { // 旧字帖
                // Old books draw at 640x640 with unscaled positions and decode each small image at
                // its stored width and height.
                Bitmap b = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);

                for (int i = 0; i < mCopyWritingActivity.mCharacters.size(); i++) {
                    AppLog.info("",
                            "i=" + i + " mCopyWritingActivity.mCharacters.get(i).getN_character_id()=" + mCopyWritingActivity.mCharacters.get(i).getN_character_id());
                    String tempPath = FontCharacterInfo.getWritenSmallImage(mFontId, mCopyWritingActivity.mCharacters.get(i).getN_character_id());

                    if (new File(tempPath).exists()) {
                        Bitmap word = ImageUtils.decodeSampledBitmap(tempPath, mCopyWritingActivity.mCharacters.get(i).width,
                                mCopyWritingActivity.mCharacters.get(i).height);
                        if (word == null) {
                            AppLog.info("drawShowJPG", "无法读取小图，忽略" + i);
                            continue;
                        } else {
                            AppLog.info("drawShowJPG", "绘制文字" + i);
                            b = toConformFontBitmap(b, word, mCopyWritingActivity.mCharacters.get(i).x,
                                    mCopyWritingActivity.mCharacters.get(i).y,
                                    -mCopyWritingActivity.mCharacters.get(i).rotation);
                            word.recycle();
                        }
                    }
                }

                //获取背景图
                String tempFileBgDir = TFontsInfo.getPathBg(mFontId, false);
                AppLog.info(initTag(),tempFileBgDir);
                Bitmap bg = null;

                Bitmap tmp = ImageUtils.decodeSampledBitmap(tempFileBgDir, 640, 640);
                bg = tmp.copy(Bitmap.Config.ARGB_8888, true);

                if (bg == null) {
                    return;
                }
                if ((bg.getWidth() != 640) || (bg.getHeight() != 640)) {
                    AppLog.error("", "size of copybook bg pic file is not 640x640");
                    Matrix matrix = new Matrix();
                    matrix.postScale(640f / bg.getWidth(), 640f / bg.getHeight());
                    bg = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), matrix, true);
                }
                Canvas canvas = new Canvas(bg);
                //贴图
                canvas.drawBitmap(b, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

                canvas.save();

                //写入字帖大预览
                mCopyWritingActivity.mBitmapBackground = bg.copy(Bitmap.Config.RGB_565, false);

                b.recycle();
                bg.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the side of the small saved image: the width scaled by the template scale for new
     * books, the raw width for old ones. The value is read from the character at mCurrentPosition.
     */
    final int getSmallPicSize(int position) {
        int size;
        if (TFontsInfo.isNewFont(mFontId, false)) { //  新字帖
            size =
                    (int) (mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).width * mCopyWritingActivity.mFontXmlInfo.scale);
        } else {
            size = mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).width;
        }

        return size;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_writing_copy_book;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    /**
     * eventBus
     */
    @Subscribe
    public void onEvent(MusicDownloadedEvent event) {
        if (event.text.equals(mBookMusicId)) {
            MusicModel musicModel = MusicManager.getInstance().queryByKey(mBookMusicId);
            if (musicModel != null) {
                if (mMusicHelper == null) {
                    mMusicHelper = new MusicPlayer();
                }
                mMusicHelper.playFile(musicModel.getFilePath());
                btn_audio_ctrl.setPlaying(true);
                btn_audio_ctrl.setEnabled(true);
                tv_audio_name.setText("" + musicModel.getMusicName());
            }
        }
    }


    @Override
    public boolean isOpenEventBus() {
        return true;
    }

}

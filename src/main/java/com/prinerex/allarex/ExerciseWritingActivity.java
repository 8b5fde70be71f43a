/*
 * Runs the personal copybook practice screen, where the user writes the characters of a practice
 * text one at a time on a DemoPath canvas. Each attempt is saved to a written-image path and a
 * small-image path and scored against a standard image with Arithmetic. The small images are
 * composed onto a 640x640 page shown as a preview. initData reads the font id and text from the
 * intent and then runs initViews, initCopy, initStart and initViewPager in that order; initCopy
 * picks a template and builds mCharacters from it. The public flags doingSomething,
 * mIsWritingBeforeDelayed, canReWrite and mBiHuaCountCleard are shared with ClickHandler, the
 * DemoPath listener and pool threads, which hand UI work back through runOnUiThread.
 */
package com.prinerex.allarex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.model.CopyWritingSettingsArgs;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu;
import com.prinerex.view.DemoPath;
import com.prinerex.view.DialogProgress;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.account.UserSession;
import app.comment.BrushConfig;
import app.download.manager.TypefaceManager;
import app.download.db.TypefaceModel;
import text.typeface.TypefaceHolder;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.draw.LoadingHelper;
import app.image.ForceTouchHelper;
import app.image.ImageUtils;
import app.image.ZipUtil;
import app.allarex.FontCharacter;
import app.allarex.AllaRexStorage;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 个人字帖练习界面
 */
public class ExerciseWritingActivity extends BaseABActivity {
    /**
     * Callback used by the back-key save when a character's standard image file is missing.
     */
    public interface ImageFileUnFind {
        void imageFileUnFind();
    }

    public RelativeLayout              layout_fontbookpractice_scoreshow;
    public ImageView                   iv_fontbookpractice_demopath_countour, iv_fontbookpractice_demopath_bg, iv_fontbookpractice_demopath_bgmi;
    public QsViewPager                 pager;
    public CirclePageIndicator         cpi_header;
    public RelativeLayout              layout_preview;
    public LinearLayout                fontbookpractice_preview;
    public LinearLayout                layout_rennorex_writing_bottombtns;
    public ImageView                   writing_preview_imageview;
    public LinearLayout                layout_bookpic, fontbookpractice_writing_settings;
    public CopyWritingSettingsMenu     menu_fontbookpractice_settings;
    public TextView                    tv_fontbookpractice_position;
    public TextView                    tv_fontbookpractice_scoreshow;
    public ImageView                   iv_writing_pre;
    public ImageView                   iv_writing_next;
    public DemoPath                    writeView;
    public int                         wrigintHeight;
    public String                      mExerciseText;
    public TextView                    tv_writing_ctrl;
    /**
     * Index into mCharacters of the character being written; it is restored per user in initData
     * and saved back in onDestroy.
     */
    public int                          currentPosition;
    public ArrayList<TemplateGroup>    mModelGroups;    //本地模板
    public TemplateDef                 mLocalModleXml;  // 当前所选模板
    public ArrayList<FontCharacter>    mCharacters;     //模板中所有汉字
    public boolean                      canReWrite;      // 是否可以重写
    /**
     * Composite page built by drawShowJPG2 as an RGB_565 copy; it is replaced from pool threads
     * and read by the preview, gallery save and share actions.
     */
    public Bitmap                      mBitmapBackground;
    public int                         mBrushType;
    public int                         mPressMode;
    public int                         mBrushWidth;
    /**
     * True once every stroke of the current character has been undone; it is passed to
     * saveOrDeleteWritenBitmap and makes afterWriting return early.
     */
    public boolean                     mBiHuaCountCleard;
    /**
     * True while the current character has strokes not yet saved; the path listener sets it, and
     * saves or selecting another character clear it.
     */
    public boolean                     mIsWritingBeforeDelayed;
    public String                      mUrlDownload, mFontName;
    public static int[] record;
    public static String TAG = "ExerciseWritingActivity";
    public DialogProgress             mProgressDlg;
    public TextView                   mNameTextView;
    /**
     * The what code handled by ProgressHandler, with the new progress value in arg1.
     */
    public static final int MSG_DOWNLOAD_UPDATE = 338;
    public boolean zipNeedDownload;
    public boolean                    mImageUnfindCtrl;
    public String                     mFontId;
    public String                     mFontPath;
    public Bitmap                     mBitmapNowWriten;
    public ProgressHandler            writingHandler;
    /**
     * Sum of the five score entries for the current character, or -1 after clearWritenPreview.
     */
    public int                        mCurrentCharScore;
    public int                        mLeftTopImgWH = 0;

    private void CreateFontInfoFile() {
        // Builds an 11-slot list: slots 4 to 6 hold the brush type, brush width and color text,
        // slots 7 and 8 hold empty strings, and the rest are null; initCopy parses slots 4 to 6
        // back.
        ArrayList<String> information = new ArrayList<>(Arrays.asList(null, null, null, null, mBrushType + "", mBrushWidth + "", "#000000", "", "", null, null));
        AllaRexStorage.saveInfo(mFontId, information);
    }

    // 保存当前字的书写结果，返回是否需要重新绘制预览图
    final boolean afterWriting(boolean bSaveFiles) {
        // Called on pool threads; with bSaveFiles in manual mode the writing view is disabled
        // first. doingSomething stays true during the save so ClickHandler ignores taps. It
        // returns true when the character was cleared or its written-image path is non-null, which
        // tells the caller to recompose the page with drawShowJPG2. A null path or any exception
        // returns false.
        try {
            if (bSaveFiles && !auto) {
                writeView.setWriteEnable(false);
            }
            doingSomething = true;
            writeView.saveOrDeleteWritenBitmap(FontCharacter.getWrittenPath(mFontId, mCharacters.get(currentPosition).getIndex()),
                    FontCharacter.getSmallPath(mFontId, mCharacters.get(currentPosition).getIndex()), getSmallPicSize(currentPosition), mBiHuaCountCleard);
            if (mBiHuaCountCleard) {
                doingSomething = false;
                return true;
            }
            String drPath = FontCharacter.getWrittenPath(mFontId, mCharacters.get(currentPosition).getIndex());
            if (drPath != null) {
                doingSomething = false;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        doingSomething = false;
        return false;
    }

    final void backKeyWriting() {
        // Back closes the innermost panel first, the preview and then settings, and only then
        // leaves the screen.
        if (layout_preview.getVisibility() == View.VISIBLE) {
            changePreveState();
        } else if (menu_fontbookpractice_settings.getVisibility() == View.VISIBLE) {
            changeSettingsState();
        } else {
            if (mIsWritingBeforeDelayed) {
                // A pending character is saved and scored on a pool thread while the activity
                // finishes at once. The score is stored under currentPosition only when the
                // standard image exists; otherwise mImageFileUnfind is notified.
                ThreadPool.create().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            writeView.saveOrDeleteWritenBitmap(FontCharacter.getWrittenPath(mFontId, mCharacters.get(currentPosition).getIndex()),
                                    FontCharacter.getSmallPath(mFontId, mCharacters.get(currentPosition).getIndex()), getSmallPicSize(currentPosition), mBiHuaCountCleard);
                            // There is nothing to score once every stroke was undone.
                            if (mBiHuaCountCleard) return;
                            String drPath = FontCharacter.getWrittenPath(mFontId, mCharacters.get(currentPosition).getIndex());
                            int score[] = new int[5];
                            File standFile = new File(mCharacters.get(currentPosition).getStandardPath());
                            if (standFile.exists()) {
                                Arithmetic.scoreFiles(drPath, mCharacters.get(currentPosition).getStandardPath(), score);
                                mCurrentCharScore = score[0] + score[1] + score[2] + score[3] + score[4];
                                AppLog.debug(TAG, "mFontId:" + mFontId + "-currentPosition:" + currentPosition + "-mCurrentCharScore:" + mCurrentCharScore);
                                FontPreferences.getInstance().setExerciseCharValue(mFontId, currentPosition, mCurrentCharScore);
                            } else {
                                mImageFileUnfind.imageFileUnFind();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            AppLog.error("", "RESULT_CODE=" + RESULT_CODE);
            setResult(RESULT_CODE);
            finish();
        }
    }

    final void changePreveState() {
        // The title shows the font name while the preview is closed and the preview label while it
        // is open.
        if (layout_preview.getVisibility() == View.VISIBLE) {
            layout_preview.setVisibility(View.GONE);
            mNameTextView.setText("" + mFontName);
        } else {
            layout_preview.setVisibility(View.VISIBLE);
            mNameTextView.setText("预览");
        }
    }

    final void changeSettingsState() {
        // The settings menu and the pager, score row and bottom buttons are shown alternately,
        // never together.
        if (menu_fontbookpractice_settings.getVisibility() == View.VISIBLE) {
            pager.setVisibility(View.VISIBLE);
            layout_fontbookpractice_scoreshow.setVisibility(View.VISIBLE);
            layout_rennorex_writing_bottombtns.setVisibility(View.VISIBLE);
            menu_fontbookpractice_settings.setVisibility(View.GONE);
        } else {
            pager.setVisibility(View.GONE);
            layout_fontbookpractice_scoreshow.setVisibility(View.GONE);
            layout_rennorex_writing_bottombtns.setVisibility(View.GONE);
            menu_fontbookpractice_settings.setVisibility(View.VISIBLE);
        }
    }

    private void checkModleBrushError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.dlg_alarm)).setMessage(getString(R.string.alarm_unfind_brush));
        builder.setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CODE);
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLog.error(TAG, "on onCancel");
                setResult(RESULT_CODE);
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    final void clearWritenPreview() {
        // The score becomes -1 while its label shows 0, and the header's character image and score
        // are cleared. The nested try blocks keep a missing or different adapter from throwing
        // into callers such as rewriteChar and setWritingView.
        mCurrentCharScore = -1;
        tv_fontbookpractice_scoreshow.setText("0");
        try {
            ExerciseWritingHeaderAdapter adapter = (ExerciseWritingHeaderAdapter) pager.getAdapter();
            try {
                adapter.updateCharShow((Bitmap) null);
                adapter.showScoreInChar(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteBackWriting() {
        // The folder delete runs on a pool thread and is not awaited before setResult and finish.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.deleteFile(new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100"), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setResult(RESULT_CODE);
        finish();
    }

    final void deleteOneChar() {
        // The pending flag is cleared even when the index check below returns early.
        mIsWritingBeforeDelayed = false;
        if (mCharacters.size() <= 0 || (currentPosition >= mCharacters.size() || currentPosition < 0)) {
            return;
        }
        // Copied into a final local so the background delete uses the index as it was at call
        // time, even if currentPosition changes before the task runs.
        final int position = currentPosition;
        File fileSmall = new File(FontCharacter.getSmallPath(mFontId, mCharacters.get(currentPosition).getIndex()));
        File fileBig = new File(FontCharacter.getWrittenPath(mFontId, mCharacters.get(currentPosition).getIndex()));
        // With neither file on disk there is nothing to delete or recompose, so no thread is
        // started.
        if (!fileSmall.exists() && !fileBig.exists()) {
            AppLog.info("", "无需刷新大预览、小预览、分数");
        } else {
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        FontCharacter.deleteFiles(mFontId, position, mCharacters.get(position).getIndex(), true);
                        drawShowJPG2();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            writing_preview_imageview.setImageBitmap(mBitmapBackground);
                        }
                    });
                }
            });
        }
    }

    private void dismissProgressDlg(boolean needDismiss) {
        // The loading overlay is always hidden, but the progress dialog only when needDismiss is
        // true, so onPause leaves it open while setWritingView closes it.
        AppLog.error("", "dismissProgressDlg 1");
        LoadingHelper.create(this).hideLoading();
        if (needDismiss && mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    final void drawShowJPG2() {
        // Runs on pool threads. Each character whose small image exists is decoded and drawn onto
        // a transparent 640x640 layer at (width, height) with rotation -scale through
        // toConformFontBitmap, and images that fail to decode are skipped. The layer is then drawn
        // over the exercise_bg resource, scaled to 640x640 if needed, and an RGB_565 copy becomes
        // mBitmapBackground; both branches follow this flow.
        if (FontCharacter.isAvailable(mFontId)) {
            Bitmap bg = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
            mFirstCharPicPath = null;
            for (int i = 0; i < mCharacters.size(); i++) {
                AppLog.info("", "i=" + i + " mCharacters.get(i).getN_character_id()=" + mCharacters.get(i).getIndex());
                String smallPath = FontCharacter.getSmallPath(mFontId, mCharacters.get(i).getIndex());
                File bigFile = new File(smallPath);
                if (bigFile.exists()) {
                    // Records the written-image path of the first character that has a small
                    // image; it is reset to null at the start of each pass.
                    if (mFirstCharPicPath == null) {
                        mFirstCharPicPath = FontCharacter.getWrittenPath(mFontId, mCharacters.get(i).getIndex());
                    }
                    Bitmap figBmp = ImageUtils.decodeSampledBitmap(smallPath, mCharacters.get(i).left, mCharacters.get(i).left);
                    if (figBmp == null) {
                        AppLog.info("drawShowJPG", "无法读取小图，忽略" + i);
                        continue;
                    }
                    AppLog.info("drawShowJPG", "绘制文字" + i);
                    bg = toConformFontBitmap(bg, figBmp, mCharacters.get(i).width, mCharacters.get(i).height, -mCharacters.get(i).scale);
                    // Recycled right after drawing, since the layer now holds its pixels.
                    figBmp.recycle();
                }
            }
            Bitmap bgXml = BitmapFactory.decodeResource(getResources(), R.drawable.exercise_bg);
            Bitmap b = bgXml.copy(Bitmap.Config.ARGB_8888, true);
            if (b == null) {
                return;
            }
            bgXml.recycle();
            // For example, a 1280x1280 decode gets postScale(0.5, 0.5) and becomes 640x640, so the
            // layer pixels line up one to one.
            if (b.getWidth() != 640 || b.getHeight() != 640) {
                AppLog.error("", "size of copybook bg pic file is not 640x640");
                Matrix matrix = new Matrix();
                matrix.postScale((float) 640 / b.getWidth(), (float) 640 / b.getHeight());
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            }
            int offX = 0;
            int offY = 0;
            float argsX = 0;
            float argsY = 0;
            Canvas canvas = new Canvas(b);
            Matrix mat = new Matrix();
            // offX, offY, argsX and argsY are all 0 here, so this matrix is the identity.
            mat.postTranslate(-offX, -offY);
            mat.postTranslate(argsX, argsY);
            canvas.drawBitmap(bg, mat, new Paint(Paint.FILTER_BITMAP_FLAG));
            canvas.save();
            // The 565 copy drops alpha, and both ARGB working bitmaps are recycled once it exists.
            mBitmapBackground = b.copy(Bitmap.Config.RGB_565, false);
            bg.recycle();
            b.recycle();
        } else {
            Bitmap bg = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
            mFirstCharPicPath = null;
            for (int i = 0; i < mCharacters.size(); i++) {
                AppLog.info("", "i=" + i + " mCharacters.get(i).getN_character_id()=" + mCharacters.get(i).getIndex());
                String smallPath = FontCharacter.getSmallPath(mFontId, mCharacters.get(i).getIndex());
                File bigFile = new File(smallPath);
                if (bigFile.exists()) {
                    if (mFirstCharPicPath == null) {
                        mFirstCharPicPath = FontCharacter.getWrittenPath(mFontId, mCharacters.get(i).getIndex());
                    }
                    Bitmap figBmp = ImageUtils.decodeSampledBitmap(smallPath, mCharacters.get(i).left, mCharacters.get(i).top);
                    if (figBmp == null) {
                        AppLog.info("drawShowJPG", "无法读取小图，忽略" + i);
                        continue;
                    }
                    AppLog.info("drawShowJPG", "绘制文字" + i);
                    bg = toConformFontBitmap(bg, figBmp, mCharacters.get(i).width, mCharacters.get(i).height, -mCharacters.get(i).scale);
                    figBmp.recycle();
                }
            }
            // Same composition as above, with the layer drawn at (0, 0) directly.
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.exercise_bg).copy(Bitmap.Config.ARGB_8888, true);
            if (b == null) {
                return;
            }
            if (b.getWidth() != 640 || b.getHeight() != 640) {
                AppLog.error("", "size of copybook bg pic file is not 640x640");
                Matrix matrix = new Matrix();
                matrix.postScale((float) 640 / b.getWidth(), (float) 640 / b.getHeight());
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            }
            Canvas canvas = new Canvas(b);
            canvas.drawBitmap(bg, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            canvas.save();
            mBitmapBackground = b.copy(Bitmap.Config.RGB_565, false);
            bg.recycle();
            b.recycle();
        }
    }

    public String mFirstCharPicPath;//小图第一个文字的路径

    /**
     * Sums the stored scores for indexes 0 to which - 1, skipping values of 0 or less such as the
     * -1 stored when a character is cleared. For example, stored values 80, -1 and 95 with which =
     * 3 give 175.
     */
    private int getAllScore(int which) {
        int score = 0;
        for (int i = 0; i < which; i++) {
            int value = FontPreferences.getInstance().getExerciseCharValue(mFontId, i);
            if (value > 0) {
                score = score + value;
            }
        }
        return score;
    }

    /**
     * Created in initViews on the UI thread, so its messages are handled there.
     */
    public class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_UPDATE:
                    // Progress only moves forward: at 40, a late message with arg1 = 30 is
                    // ignored.
                    if (msg.arg1 > mProgressDlg.getProgress()) {
                        mProgressDlg.setProgress(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    final int getSmallPicSize(int which) {
        try {
            if (FontCharacter.isAvailable(mFontId)) {
                return mCharacters.get(currentPosition).left;
            } else {
                return mCharacters.get(currentPosition).left;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Passed to setResult before finish on the back-key, brush-error and cleanup paths.
     */
    public int RESULT_CODE = 0;
    /**
     * Auto mode, read from the writing_sp preferences. When true, OnPathShown saves each character
     * and selects the next one without a button tap.
     */
    public boolean auto = false;

    private void getSuitableModel() {
        // Picks the template with a fontCount of at least the text length and the smallest excess,
        // starting from the first template of the first group and an excess limit of 100. For
        // example, a text of length 8 with templates of 6, 9 and 12 slots picks 9 (excess 1). The
        // strict comparison keeps the earliest of equal candidates, and if nothing fits the first
        // template stays selected. It assumes the first group holds at least one template.
        int exerciseSize = mExerciseText.length();
        mLocalModleXml = mModelGroups.get(0).templates.get(0);
        int tempNumber = 100;// 每次循环余字数
        for (int i = 0; i < mModelGroups.size(); i++) {
            TemplateGroup tempModel = mModelGroups.get(i);
            for (int j = 0; j < tempModel.templates.size(); j++) {
                if ((tempModel.templates.get(j).fontCount >= exerciseSize)
                        && ((tempModel.templates.get(j).fontCount - exerciseSize) < tempNumber)) {
                    tempNumber = tempModel.templates.get(j).fontCount - exerciseSize;
                    mLocalModleXml = tempModel.templates.get(j);
                }
            }
        }
    }

    private int getUnWriteCount(ArrayList<FontCharacter> temp, int currentP) {
        // Counts characters from the start up to the first one whose small image exists; with
        // images only from index 2 onward it returns 2.
        int unWriteCount = 0;
        for (int i = 0; i < temp.size(); i++) {
            String smallPath = FontCharacter.getSmallPath(mFontId, mCharacters.get(i).getIndex());
            File bigFile = new File(smallPath);
            if (bigFile.exists()) {
                break;
            }
            unWriteCount++;
        }
        return unWriteCount;
    }

    private void initCopy() {
        // Ensures the font's info file exists and holds data, recreating it when it is absent or
        // empty; any failure shows a dialog that finishes the activity.
        AppLog.info(TAG, "readFromDb");
        mImageUnfindCtrl = false;

        ArrayList<String> strs = null;
        try {
            File file = new File(AllaRexStorage.getInfoFilePath(mFontId));
            if (!file.exists()) {
                CreateFontInfoFile();
            }
            strs = AllaRexStorage.loadInfo(mFontId);
            if (strs == null || strs.size() <= 0) {
                CreateFontInfoFile();
                strs = AllaRexStorage.loadInfo(mFontId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.persinalfont_exercise_fonterror)
                    .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).create().show();
            return;
        }
        if (strs != null && strs.size() > 0) {
            try {
                // Only checks that the brush type and width slots parse; a parse failure returns
                // silently and skips template loading and drawing.
                Integer.parseInt(strs.get(4));
                AppLog.error("", "brushThickness=" + Float.parseFloat(strs.get(5)));
                brushColor = strs.get(6);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            mModelGroups = null;
            // The check right after this call only sees groups if the listener ran before
            // loadDefaultModels returned; otherwise the bundled templates are extracted again
            // below.
            LogicLocalModel.loadDefaultModels(new LogicLocalModel.LogicLocalModelListener() {
                @Override
                public void onLocalModelGetFinished(ArrayList<TemplateGroup> modelGroups) {
                    if (modelGroups != null && modelGroups.size() > 0) {
                        mModelGroups = modelGroups;
                        getSuitableModel();
                    }
                }
            });
            if (mModelGroups == null || mModelGroups.size() == 0) {
                // Fallback: the templates_default folder is emptied and recreated, and the
                // templates.mp3 archive is copied from assets to StoragePaths.rootDir if absent.
                // The archive is then unzipped into that folder and the templates are loaded
                // again.
                String path = Environment.getExternalStorageDirectory().toString() + "/writing/img_temp/" + "templates_default" + "/";
                File modeldir = new File(path);
                if (modeldir.exists())
                    FileUtils.deleteFile(modeldir, true);
                modeldir.mkdir();

                File fi = new File(StoragePaths.rootDir + "templates.mp3");
                if (!fi.exists()) {
                    try {
                        FileUtils.replaceAssetDirectory("templates.mp3", StoragePaths.rootDir);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                boolean isModelSuccess = ZipUtil.unzipAndUpdate(StoragePaths.rootDir + "templates.mp3", path, false);
                if (isModelSuccess) {
                    LogicLocalModel.loadDefaultModels(new LogicLocalModel.LogicLocalModelListener() {
                        @Override
                        public void onLocalModelGetFinished(ArrayList<TemplateGroup> modelGroups) {
                            if (modelGroups != null && modelGroups.size() > 0) {
                                mModelGroups = modelGroups;
                                getSuitableModel();
                            }

                        }
                    });
                }
                // If there are still no templates, a non-cancelable dialog finishes the activity.
                if (mModelGroups == null || mModelGroups.size() == 0) {
                    new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title).setMessage(R.string.persinalfont_exercise_readmodelerror).setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).create().show();
                    return;
                }
            }

            mCharacters = new ArrayList<>();
            // Builds characters only when FontCharacter.isAvailable is true for the font, one per
            // character of the text, with layout numbers copied from the template slot of the same
            // index. A slot the template lacks throws and that character is skipped, so
            // mCharacters can end up shorter than the text.
            if (FontCharacter.isAvailable(mFontId)) {
                AppLog.error("", "新字帖");
                for (int i = 0; i < mExerciseText.length(); i++) {
                    try {
                        FontCharacter temp = new FontCharacter(mFontId, i + 1, i + "");
                        temp.width = mLocalModleXml.fonts.get(i).fontIndex;
                        temp.height = mLocalModleXml.fonts.get(i).sizeId;
                        temp.left = mLocalModleXml.fonts.get(i).colorId;
                        temp.top = mLocalModleXml.fonts.get(i).styleId;
                        temp.scale = mLocalModleXml.fonts.get(i).spacing;
                        mCharacters.add(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, TAG + "-init");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            // Brush and overlay settings are applied before the first page draw, which runs on a
            // pool thread and then selects currentPosition on the UI thread.
            initWritingArgs();
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {

                    drawShowJPG2();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setWritingView(currentPosition);
                            writing_preview_imageview.setImageBitmap(mBitmapBackground);
                        }
                    });
                }
            });
            try {
                // Only slot 10 carries a value in this list: the last-practice time in
                // milliseconds.
                ArrayList<String> information = new ArrayList<>(Arrays.asList(null, null, null, null, null, null, null, null, null, null, System.currentTimeMillis() + ""));
                AppLog.error("", "更新字帖最后一次临摹时间：" + System.currentTimeMillis());
                AllaRexStorage.saveInfo(mFontId, information);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title).setMessage(R.string.persinalfont_exercise_fonterror).setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false).create().show();
            return;
        }
    }

    private void initProgressDlg() {
        DialogProgress.DialogProgressBuilder dlgBuilder = new DialogProgress.DialogProgressBuilder(this);
        dlgBuilder.setCancelable2(false);
        mProgressDlg = dlgBuilder.build();
    }

    private void initStart() {
        // Resets the busy and pending flags, then passes auto mode and its delay (0 when unset)
        // from the writing_sp preferences to the writing view.
        doingSomething = false;
        mIsWritingBeforeDelayed = false;
        isFinish = false;

        SharedPreferences sharedPreferences = getSharedPreferences("writing_sp", Context.MODE_PRIVATE);
        auto = sharedPreferences.getBoolean("auto", false);
        auto_seconds = sharedPreferences.getFloat("auto_time", 0);
        writeView.setTimeDelay(auto_seconds);
        writeView.setTimeDelayAuto(auto);
    }

    private void initViewPager() {
        // The header tab typeface comes from TypefaceHolder and falls back to
        // Typeface.createFromFile on the font path.
        ExerciseWritingHeaderAdapter adapter = new ExerciseWritingHeaderAdapter(getContext());
        adapter.setData(mExerciseText, currentPosition);
        Typeface tf = TypefaceHolder.getInstance().loadFromFile(mFontPath);
        if (tf == null) {
            tf = Typeface.createFromFile(mFontPath);
        }
        adapter.setTabTypeface(tf);
        pager.setAdapter(adapter);
        cpi_header.setViewPager(pager);
        cpi_header.updateView();
        // Restores the last header page shown; onPageSelected writes to UserConfig and commits
        // only when the index differs.
        int position = UserConfig.getInstance().practiceHeaderIndex;
        pager.setCurrentItem(position, false);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (UserConfig.getInstance().practiceHeaderIndex != position) {
                    UserConfig.getInstance().practiceHeaderIndex = position;
                    UserConfig.getInstance().commit();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    private void initViews() {
        writingHandler = new ProgressHandler();
        writeView = (DemoPath) findViewById(R.id.writing_demopath);

        writeView.setOnPathShowListener(mPathViewShowListener);
        writeView.setInsertMd5(false);
        // The screen width minus the width_20 margin.
        wrigintHeight = ((ScreenUtils.getScreenWidth() - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_20)));
        // Pressure mode applies only on devices with 3D Touch and brush types 2, 3 and 4; stored
        // modes 0 to 2 pass through and any other value becomes 0.
        if (ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            if (Integer.valueOf(mBrushType) == 2 || Integer.valueOf(mBrushType) == 3
                    || Integer.valueOf(mBrushType) == 4) {
                int type = FontPreferences.getInstance().getPressModeExercise();
                switch (type) {
                    case 0:
                        writeView.setPress_type(0);
                        break;
                    case 1:
                        writeView.setPress_type(1);
                        break;
                    case 2:
                        writeView.setPress_type(2);
                        break;
                    default:
                        writeView.setPress_type(0);
                        break;
                }
            }
        } else {
            writeView.setPress_type(0);
        }
        tv_writing_ctrl.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press clears the whole character, but only while the control shows the
                // undo label. Returning true consumes the press, so the click listener does not
                // also run.
                if ("撤销".equals(tv_writing_ctrl.getText().toString())) {
                    writeView.newZi();
                    writeView.clear();
                    clearWritenPreview();
                    QsToast.show("已清除");
                }
                return true;
            }
        });
        findViewById(R.id.writing_pre).setOnClickListener(mListener);
        findViewById(R.id.writing_next).setOnClickListener(mListener);
        findViewById(R.id.writing_settings).setOnClickListener(mListener);
        findViewById(R.id.writing_pre).setOnClickListener(mListener);

        RelativeLayout.LayoutParams bookParams = (RelativeLayout.LayoutParams) layout_bookpic.getLayoutParams();
        bookParams.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(bookParams);

        LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) writing_preview_imageview.getLayoutParams();
        // The preview image is a square whose side is the screen width minus width_60.
        picParams.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        picParams.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        picParams.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
        writing_preview_imageview.setLayoutParams(picParams);
        mLeftTopImgWH = (int) getResources().getDimension(R.dimen.width_60);
    }

    private void initWritingArgs() {
        // Uses the per-font settings saved by onArgsSave. Without them, defaults come from the
        // font model's brush values, with the contour, border and mi grid shown and the tian grid
        // hidden.
        menu_fontbookpractice_settings.setCopyWritingSettingsMenuListener(mListenerSettingsArgs);
        CopyWritingSettingsArgs.CopyWritingSettingsArg arg = RennoRexHistoryConfig.getInstance().getFontExerciseBookBrushSettings(mFontId);
        if (arg == null) {
            arg = new CopyWritingSettingsArgs.CopyWritingSettingsArg();
            arg.brushType = mBrushType;
            arg.brushPressMode = mPressMode;
            arg.brushThinkness = mBrushWidth;
            arg.countour = true;
            arg.biankuang = true;
            arg.mi = true;
            arg.tian = false;
        }
        updateWritingArgs(arg);
        menu_fontbookpractice_settings.initArgs(arg, true, 1);
    }

    public static void setIndex(int index) {
        record[0] = index;
    }

    final void setWritingView(int position) {
        // Negative positions clamp to 0 and positions past the end to the last character.
        // currentPosition is updated even when mCharacters is empty.
        if (position >= mCharacters.size() && mCharacters.size() > 0) {
            position = mCharacters.size() - 1;
        }
        if (position < 0) {
            position = 0;
        }
        try {
            // Header tab selection failures are ignored so the rest of the update still runs.
            ExerciseWritingHeaderAdapter adapter = (ExerciseWritingHeaderAdapter) pager.getAdapter();
            adapter.setTabSelectedIndex(position);
        } catch (Exception e) {
        }
        // Selecting a character always closes the progress dialog.
        dismissProgressDlg(true);
        currentPosition = position;
        if (mCharacters.size() <= 0) {
            return;
        }
        if (mCharacters != null && mCharacters.size() > 0) {
            // The contour image is reloaded only while the contour overlay is visible, bypassing
            // both caches, and a missing file shows the empty placeholder. The header adapter gets
            // the file either way.
            File file = new File(mCharacters.get(position).getContourPath());
            //设置轮廓图
            if (iv_fontbookpractice_demopath_countour.getVisibility() == View.VISIBLE) {
                if (file.exists()) {
                    QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(file).into(iv_fontbookpractice_demopath_countour);
                } else {
                    iv_fontbookpractice_demopath_countour.setImageResource(R.mipmap.pic_empty);
                }
            }
            ExerciseWritingHeaderAdapter adapter = (ExerciseWritingHeaderAdapter) pager.getAdapter();
            adapter.updateCharCountourShow(file);
            AppLog.info(TAG, "setWritingView:position=" + position);
            String drPath = FontCharacter.getWrittenPath(mFontId, mCharacters.get(position).getIndex());
            File dr = new File(drPath);
            // A non-empty saved image marks the character as done. It is shown read-only with
            // rewrite enabled, and a 500x500 decode replaces mBitmapNowWriten and is scored again.
            if (dr.exists() && dr.length() > 0) {
                writeView.setWritenIsShow(true);
                writeView.setWriteEnable(false);
                writeView.setImageWriten(drPath);
                canReWrite = true;
                showHideRewriteCancel(true);
                try {
                    if (mBitmapNowWriten != null) {
                        mBitmapNowWriten.recycle();
                    }
                    mBitmapNowWriten = ImageUtils.decodeSampledBitmap(dr.getAbsolutePath(), 500, 500);
                    adapter.updateCharShow(mBitmapNowWriten);
                    updateWritenScoresChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no usable image, the canvas is reset for a fresh attempt and a zero-length
                // file, if present, is deleted.
                clearWritenPreview();
                showHideRewriteCancel(false);
                writeView.setWritenIsShow(false);
                writeView.setWriteEnable(true);
                writeView.newZi();
                writeView.clear();
                try {
                    if (dr.exists()) {
                        dr.delete();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            AppLog.debug(TAG, "writeView color" + writeView.brushColor);
            AppLog.debug(TAG, "writeView thich" + writeView.brushThickness);
            AppLog.debug(TAG, "writeView type" + writeView.brushType);
            // Shown one-based: position 2 of 10 characters reads 3/10.
            tv_fontbookpractice_position.setText(String.format("%d/%d", (position + 1), mCharacters.size()));
            mIsWritingBeforeDelayed = false;
            // The previous button is greyed at index 0.
            iv_writing_pre.setImageResource(currentPosition == 0 ? R.mipmap.ic_rennorex_writing_pre_grey : R.mipmap.ic_rennorex_writing_pre);
        }
    }

    final void showHideRewriteCancel(boolean isRewrite) {
        // true sets the rewrite label and false sets the undo label. ClickHandler and the
        // long-press listener compare this text with the undo label, so it decides what a tap or
        // long press on the control does.
        L.e(initTag(), "show  rewrite" + isRewrite);
        tv_writing_ctrl.setText(isRewrite ? "重写" : "撤销");
    }

    private void titleShow() {
        mNameTextView = (TextView) findViewById(R.id.tv_actionbar_title);
        mNameTextView.setText("" + mFontName);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
    }

    private Bitmap toConformFontBitmap(Bitmap bg, Bitmap fontBmp, int offX, int offY, float degree) {
        // Draws fontBmp onto bg in place and returns bg. A nonzero degree rotates about the
        // bitmap's own center after translating: a 100x100 image at (200, 300) with degree -10
        // turns -10 degrees about (250, 350). A null bg gives null.
        if (bg == null) {
            return null;
        }
        Canvas canvas = new Canvas(bg);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if ((degree - 0) != 0) {
            Matrix mat = new Matrix();
            mat.postTranslate(offX, offY);
            mat.postRotate(degree, offX + fontBmp.getWidth() / (float) 2, offY + fontBmp.getHeight() / (float) 2);
            canvas.drawBitmap(fontBmp, mat, paint);
        } else {
            canvas.drawBitmap(fontBmp, offX, offY, paint);
        }
        canvas.save();
        return bg;
    }

    final void updateWritenPreview() {
        // Recycles the previous snapshot before replacing it with the current canvas scaled to
        // width 500, then refreshes the header and starts rescoring.
        try {
            if (mBitmapNowWriten != null) {
                mBitmapNowWriten.recycle();
            }
            mBitmapNowWriten = ImageUtils.scaleBitmapToWidth(writeView.getNowBitmap(), 500);
            ((ExerciseWritingHeaderAdapter) pager.getAdapter()).updateCharShow(mBitmapNowWriten);
            updateWritenScoresChart();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void updateWritenScoresChart() {
        // The snapshot is checked on the caller's thread and again on the pool thread, since
        // updateWritenPreview or setWritingView can recycle it in between.
        if (mBitmapNowWriten != null && !mBitmapNowWriten.isRecycled()) {
            final int scorePosition = currentPosition;
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (mBitmapNowWriten == null || mBitmapNowWriten.isRecycled()) {
                        AppLog.verbose("", "*****************************mBitmapNowWriten == null***************************");
                    } else {
                        try {
                            // Scoring works on a copy, so a later recycle of mBitmapNowWriten does
                            // not affect it.
                            Bitmap bitmap = mBitmapNowWriten.copy(Bitmap.Config.ARGB_8888, false);
                            final int[] a = new int[5];
                            Arithmetic.scoreBitmapAndFile(bitmap, mCharacters.get(scorePosition).getStandardPath(), a);
                            AppLog.error("", "大小" + a[0] + "   重心" + a[1] + "   角度" + a[2] + "   运笔" + a[3] + "    结构" + a[4]);
                            // The score is the sum of the five entries, stored under
                            // currentPosition as read when the work was queued.
                            mCurrentCharScore = a[0] + a[1] + a[2] + a[3] + a[4];
                            AppLog.debug(TAG, "mFontId:" + mFontId + "-currentPosition:" + scorePosition + "-mCurrentCharScore:" + mCurrentCharScore);
                            FontPreferences.getInstance().setExerciseCharValue(mFontId, scorePosition, mCurrentCharScore);
                            // The five entries go to the header and the total goes to the score
                            // label, both on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((ExerciseWritingHeaderAdapter) pager.getAdapter()).showScoreInChar(a);
                                        tv_fontbookpractice_scoreshow.setText("" + mCurrentCharScore);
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
        } else {
            AppLog.verbose("", "*****************************mBitmapNowWriten == null***************************");
        }
    }

    /**
     * Called from the back-key pool thread; it dismisses the progress dialog and sets
     * mImageUnfindCtrl, which initCopy resets to false.
     */
    public ImageFileUnFind mImageFileUnfind = new ImageFileUnFind() {//多线程调用
        @Override
        public void imageFileUnFind() {
            dismissProgressDlg(true);
            if (!mImageUnfindCtrl) {
                mImageUnfindCtrl = true;
            }
        }
    };

    /**
     * 监听试写效果
     */
    public DemoPath.OnPathShowListener mPathViewShowListener = new DemoPath.OnPathShowListener() {

        @Override
        public void OnDrawStart() {
            // A new stroke marks the character as pending and not cleared. In auto mode rewrite is
            // disabled and the control shows the rewrite label; in manual mode rewrite is allowed
            // and the control becomes undo.
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
            if (auto) {
                canReWrite = false;
                showHideRewriteCancel(true);
            } else {
                canReWrite = true;
                showHideRewriteCancel(false);
            }
        }

        @Override
        public void OnDrawingInThreadCallBack() {
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
        }

        @Override
        public void OnPathShown(Bitmap mBitmap) {
            // 延迟书写,并且只有写一个字消失时才重新更新一次背景图
            if (auto) {
                // Auto mode only: the character is saved, the page recomposed, and on the UI
                // thread the flags are cleared before advancing. For example, with 6 characters,
                // index 5 stays put with rewrite enabled, while index 4 selects 5 and, since 5 + 1
                // >= 6, enables rewrite.
                ThreadPool.create().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (afterWriting(true)) {
                            drawShowJPG2();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doingSomething = false;
                                mIsWritingBeforeDelayed = false;
                                writing_preview_imageview.setImageBitmap(mBitmapBackground);
                                if ((currentPosition + 1) == mCharacters.size()) {
                                    mIsWritingBeforeDelayed = false;
                                    canReWrite = true;
                                    showHideRewriteCancel(true);
                                } else {
                                    setWritingView(currentPosition + 1);
                                    if (currentPosition + 1 >= mCharacters.size()) {
                                        showHideRewriteCancel(true);
                                        canReWrite = true;
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onTouchUpDrawingFinish(boolean isDrawing) {
            // When isDrawing is false the refresh is posted to the UI thread; when true it runs on
            // the calling thread.
            if (isDrawing) {
                updateWritenPreview();
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateWritenPreview();
                    }
                });
            }
        }

        @Override
        public void onTouchUpDrawingFinishSavedOne(boolean isSave) {
        }

        @Override
        public void onTouchEvent(int eventType, float x, float y) {
        }
    };
    public String brushColor;//笔的颜色

    public boolean isFinish = false;
    /**
     * True while afterWriting saves; ClickHandler ignores taps while it is set.
     */
    public boolean doingSomething = false;
    public float                      auto_seconds;

    @Override
    public int layoutId() {
        return R.layout.activity_writing_copy;
    }

    /**
     * One ClickHandler serves every button on the screen.
     */
    public View.OnClickListener mListener = new ClickHandler(this);
    public CopyWritingSettingsMenu.CopyWritingSettingsMenuListener mListenerSettingsArgs = new CopyWritingSettingsMenu.CopyWritingSettingsMenuListener() {
        // Cancel and save both apply the menu's args and close the menu; only save stores them per
        // font for initWritingArgs to reuse.
        @Override
        public void onArgsCancel(CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
            updateWritingArgs(args);
            changeSettingsState();
            menu_fontbookpractice_settings.initArgs(args, true, 1);
        }

        @Override
        public void onArgsSave(CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
            updateWritingArgs(args);
            RennoRexHistoryConfig.getInstance().insertFontExerciseBookBrushSettings(mFontId, args);
            changeSettingsState();
            menu_fontbookpractice_settings.initArgs(args, true, 1);
        }

        @Override
        public void onBrushThinknessChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
            updateWritingArgs(args);
        }

        @Override
        public void onBrushTypeChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
            updateWritingArgs(args);
        }

        @Override
        public void onLineShowChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
            updateWritingArgs(args);

            // Turning the contour on reloads the current character's contour image at once,
            // bypassing both caches.
            if(args.countour){
                QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(
                        new File(mCharacters.get(currentPosition).getContourPath())).into(iv_fontbookpractice_demopath_countour);
            }
        }

        @Override
        public void onPressModeChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
            updateWritingArgs(args);
        }
    };

    private void updateWritingArgs(CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
        // The brush color is always opaque black, whatever args holds.
        writeView.setBrushColor(0Xff000000);
        writeView.setBrushType(args.brushType);
        // The pressure type follows brushPressMode only for pressure brushes on 3D Touch devices;
        // every other case uses 0.
        if (ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            if (BrushConfig.isPressureBrush(args.brushType)) {
                switch (args.brushPressMode) {
                    case 0:
                        writeView.setPress_type(0);
                        break;
                    case 1:
                        writeView.setPress_type(1);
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
        writeView.setBrushThickness(BrushConfig.getBrushSize(args.brushType, args.brushThinkness));
        iv_fontbookpractice_demopath_countour.setVisibility(args.countour ? View.VISIBLE : View.GONE);
        iv_fontbookpractice_demopath_bg.setVisibility(args.biankuang ? View.VISIBLE : View.GONE);
        // The mi grid wins when both mi and tian are set, since one image view shows either.
        if (args.mi || args.tian) {
            iv_fontbookpractice_demopath_bgmi.setVisibility(View.VISIBLE);
            iv_fontbookpractice_demopath_bgmi.setImageResource(args.mi ? R.mipmap.bg_writing_demopath_mi : R.mipmap.bg_writing_demopath_tian);
        } else {
            iv_fontbookpractice_demopath_bgmi.setVisibility(View.GONE);
        }
    }

    /**
     * Set only after initData finished with extras, so saveSelectedIndex leaves the stored index
     * alone when the activity finished early.
     */
    public boolean mSaveSelectionIndex;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.tv_writing_ctrl).setOnClickListener(mListener);
        fontbookpractice_preview.setOnClickListener(mListener);
        findViewById(R.id.tv_save).setOnClickListener(mListener);
        findViewById(R.id.tv_share).setOnClickListener(mListener);

        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes with no initialization.
        if (bundle != null) {
            mFontId = bundle.getString("bundle_key_typeface_id");
            mExerciseText = bundle.getString("bundle_key_practice_text");
            TypefaceModel fontModel = TypefaceManager.getInstance().queryByKey(mFontId);
            fontModel.getFontId();
            mFontName = fontModel.getFontName();
            mFontPath = fontModel.getTypefacePath();

            mBrushType = fontModel.getBrushType();
            mBrushWidth =  fontModel.getBrushWidth();
            mPressMode =  fontModel.getPressMode();
            // Resumes at the character index that saveSelectedIndex stored for this user id.
            currentPosition = FontPreferences.getInstance().getExerciseCharIndex(UserSession.getInstance().getUserIdInt());
            AppLog.error("", "font_id=" + mFontId);
            AppLog.error("", "currentPosition=" + currentPosition);
            // titleShow sets mNameTextView for changePreveState, and initViews creates writeView,
            // which initCopy's initWritingArgs and then initStart configure.
            initProgressDlg();
            titleShow();
            initViews();
            initCopy();
            initStart();
            initViewPager();
            mSaveSelectionIndex = true;
        } else {
            finish();
        }
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void onBackPressed() {
        backKeyWriting();
    }

    @Override
    public void onDestroy() {
        // The position is saved first, then the composite, the writing view and the snapshot
        // bitmaps are released; failures are logged so super.onDestroy still runs.
        saveSelectedIndex();
        LoadingHelper.create(this).hideLoading();
        deleteBackWriting();
        try {
            if (mBitmapBackground != null && !mBitmapBackground.isRecycled()) {
                mBitmapBackground.recycle();
                mBitmapBackground = null;
            }
            writeView.recyle();
            if (mBitmapNowWriten != null) {
                mBitmapNowWriten.recycle();
                mBitmapNowWriten = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only hides the loading overlay; the progress dialog stays.
        dismissProgressDlg(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLog.error("", "has focus=" + hasFocus);
    }

    public void saveSelectedIndex() {
        if (mSaveSelectionIndex) {
            AppLog.verbose(TAG, "saveSelectedIndex");
            FontPreferences.getInstance().setExerciseCharIndex(UserSession.getInstance().getUserIdInt(), currentPosition);
        }
    }

    private void CreateBgContourPic() {
    }
}

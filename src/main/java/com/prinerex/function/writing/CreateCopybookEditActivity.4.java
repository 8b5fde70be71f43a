package com.prinerex.function.writing;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.DemoPath;
import com.prinerex.view.bean.StorageModel;
import com.prinerex.view.bean.StoragePoint;
import com.prinerex.view.bean.StoragePointXY;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.comment.DocumentManager;
import app.image.AppInitializer;
import app.image.StringUtils;
import app.image.SystemUtils;
import app.util.FileUtils;
import app.util.MusicPlayer;
import app.util.ScreenUtils;
import app.download.manager.MusicManager;
import app.download.db.MusicModel;
import app.defaults.DefaultConfig;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.template.randomxml.TemplateDef;
import app.template.model.ItemGroup;
import app.account.UserSession;
import app.draw.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;

public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {
    private static final int MIN_ALPHA         = 8;//透明度0～255

    /**
     * Request code for the camera capture started in doTakeCamera.
     */
    private static final int REQ_TAKE_PHOTO = 42;

    public boolean canReWrite;
    public int currentPosition;
    public boolean isFontSourceBook;
    public boolean isStopedByUserHand;
    public String mBgCurrentShowingPath;
    /** 重写按钮 */
    public ImageView mBtnWritingRedo;
    public ArrayList<ItemGroup> mFontBgGroups;
    public ArrayList<CreationSourceData.WordInfo> mRennoRexSourceDataWords;
    /** 顶部田字格图片 */
    public ImageView mImgTopLine;
    /** 顶部红色中轴线图片 */
    public ImageView mImgTopMiddle;
    public boolean mIsWritingBeforeDelayed;
    /** 选择背景布局 */
    public RelativeLayout mLayoutMenuBg;
    /** 封面选择布局 */
    public RelativeLayout mLayoutMenuCover;
    /** 模板样式选择布局 */
    public RelativeLayout mLayoutMenuModel;
    /** 控制按钮 */
    public RelativeLayout mLayoutMenuPaintType;
    /** 顶部田字格容器 */
    public RelativeLayout mLayoutTopLineScaleMove;
    /** 顶部红色中轴线容器 */
    public RelativeLayout mLayoutTopMiddleScaleMove;
    /** 顶部标题布局 */
    public RelativeLayout mLayoutTopTitle;
    /** 外层容器 */
    public RelativeLayout mLayoutWritingMain;
    public Template mLocalFontXmlInfo;
    public DocumentManager mLogicVideo;
    public TemplateDef mModel;
    public String mMusicId;
    public boolean mRuningback;
    public TextView mTextMenuMusicName;
    /** 笔触控制按钮 */
    public RelativeLayout mlayoutMenuPressMode;
    public boolean saveDraftAlert;
    public Uri imageUri = null;
    public Uri cameraUri = null;
    public int mWritingType = 0;
    public boolean auto = false;
    public boolean mBiHuaCountCleard = true;

    /**
     * Resolves a music id into the label, mMusicId and playback. An empty id is treated as "0",
     * which means no music. Any id that cannot be resolved also ends as "0" with the label set to
     * none.
     */
    public static final void checkMusic_aroundBody4(CreateCopybookEditActivity createCopybookEditActivity, String str, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        boolean z = false;
        if ("0".equals(str)) {
            createCopybookEditActivity.mTextMenuMusicName.setText("无");
            createCopybookEditActivity.mMusicId = "0";
            return;
        }
        // The switch from "-1" to "9" happens at most once, because defaultMusicVersion is set to
        // 1 and committed. It also requires a network connection, since the replacement may still
        // need downloading.
        if ("-1".equals(str) && AppConfig.getInstance().defaultMusicVersion == 0 && QsHelper.isNetworkAvailable()) {
            z = true;
        }
        if (z) {
            L.i(createCopybookEditActivity.initTag(), "默认音乐：'高山流水' -> '江山清风游'");
            AppConfig.getInstance().defaultMusicVersion = 1;
            AppConfig.getInstance().commit();
            str = "9";
            UserConfig.getInstance().selectedMusicId = "9";
            UserConfig.getInstance().commit();
            createCopybookEditActivity.mTextMenuMusicName.setText("音乐加载中");
            createCopybookEditActivity.mMusicId = "9";
        }
        // A record whose download has not completed is downloaded again rather than played.
        MusicModel queryByKey = MusicManager.getInstance().queryByKey(str);
        if (queryByKey != null) {
            if (queryByKey.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                MusicPlayer.getInstance().playFile(queryByKey.getFilePath());
                createCopybookEditActivity.mTextMenuMusicName.setText(queryByKey.getMusicName());
                createCopybookEditActivity.mMusicId = str;
            } else {
                L.i(createCopybookEditActivity.initTag(), "音乐文件丢失，触发重新下载....");
                createCopybookEditActivity.mTextMenuMusicName.setText("音乐加载中");
                createCopybookEditActivity.mMusicId = str;
                createCopybookEditActivity.requestDownloadMusic(str);
            }
        } else if (z) {
            L.i(createCopybookEditActivity.initTag(), "默认音乐丢失，重新下载....");
            createCopybookEditActivity.mTextMenuMusicName.setText("音乐加载中");
            createCopybookEditActivity.mMusicId = str;
            createCopybookEditActivity.requestDownloadMusic(str);
        } else if ("-1".equals(str)) {
            AppInitializer.copyBuiltInMusic();
            MusicModel queryByKey2 = MusicManager.getInstance().queryByKey(str);
            if (queryByKey2 != null) {
                MusicPlayer.getInstance().playFile(queryByKey2.getFilePath());
                createCopybookEditActivity.mTextMenuMusicName.setText(queryByKey2.getMusicName());
                createCopybookEditActivity.mMusicId = str;
                return;
            }
            createCopybookEditActivity.mTextMenuMusicName.setText("无");
            createCopybookEditActivity.mMusicId = "0";
        } else {
            createCopybookEditActivity.mTextMenuMusicName.setText("无");
            createCopybookEditActivity.mMusicId = "0";
        }
    }

    private void clearLine() {
        mLayoutTopLineScaleMove.setVisibility(View.GONE);
        mImgTopLine.setVisibility(View.GONE);
    }

    private void clearMiddle() {
        mLayoutTopMiddleScaleMove.setVisibility(View.GONE);
        mImgTopMiddle.setVisibility(View.GONE);
    }

    /**
     * The checks run in priority order: open menus close first, then the music fragment, then the
     * writing overlay, and only after that does the screen finish or ask to save.
     */
    private void clickBack() {

        if (this.mLayoutMenuModel.getVisibility() == View.VISIBLE) {
            cancleModelMenu();
        } else if (this.mLayoutMenuBg.getVisibility() == View.VISIBLE) {
            cancelBgMenu();
        } else if (this.mLayoutMenuCover.getVisibility() == View.VISIBLE) {
            cancelCoverMenu();
        } else if (this.mLayoutMenuPaintType.getVisibility() == View.VISIBLE) {
            bottomShowPaintTypeMenu(false, mLayoutMenuPaintType);
        } else if (this.mlayoutMenuPressMode.getVisibility() == View.VISIBLE) {
            bottomShowPaintTypeMenu(false, mlayoutMenuPressMode);
        } else if (getSupportFragmentManager().findFragmentByTag(MusicListFragment.class.getSimpleName()) != null) {
            super.onBackPressed();
        } else if (this.mLayoutWritingMain.getVisibility() == View.VISIBLE) {
            clickDismiss();
        } else if (mLocalFontXmlInfo == null) {
            isStopedByUserHand = true;
            finish();
        } else if (getUnWriteCount() == mLocalFontXmlInfo.charCount && !mIsWritingBeforeDelayed && !saveDraftAlert) {
            isStopedByUserHand = true;
            finish();
        } else if (mIsWritingBeforeDelayed) {
            saveDraftAlert = true;
            if (mRuningback) {
                ToastUtil.show(R.string.str_writing_backing);
                return;
            }
            mRuningback = true;
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (afterWriting(true)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSaveAlert();
                                showHideRewriteCancel(true);
                                updateTopModel(currentPosition);
                                mIsWritingBeforeDelayed = false;
                                if (auto) {
                                    mIsWritingBeforeDelayed = false;
                                    // In auto mode the next character opens unless this was the
                                    // last one. On the last one, rewriting is enabled instead.
                                    if (currentPosition + 1 >= mLocalFontXmlInfo.charCount) {
                                        mBtnWritingRedo.setEnabled(true);
                                        canReWrite = true;
                                        return;
                                    }
                                    setWritingView(currentPosition + 1, false);
                                }
                            }
                        });
                    }
                }
            });
        } else if (mWritingType == 2 && !saveDraftAlert) {
            isStopedByUserHand = true;
            finish();
        } else {
            showSaveAlert();
        }
    }

    /**
     * The writing views are hidden first, and any pending character is then saved in the
     * background.
     */
    final void clickDismiss() {
        showHideWritingViews(false, currentPosition);
        if (mIsWritingBeforeDelayed) {
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (afterWriting(true)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateTopModel(currentPosition);
                                mIsWritingBeforeDelayed = false;
                                if (auto) {
                                    mIsWritingBeforeDelayed = false;
                                    if (currentPosition + 1 >= mLocalFontXmlInfo.charCount) {
                                        mBtnWritingRedo.setEnabled(true);
                                        canReWrite = true;
                                        return;
                                    }
                                    setWritingView(currentPosition + 1, false);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            AppLog.error("", "diss miss + mIsWritingBeforeDelayed = false");
        }
    }

    private void clickFinish() {

        // A font source book needs at least one entered word. Otherwise the screen needs at least
        // one written character, unless mBiHuaCountCleard is false.
        if (isFontSourceBook) {
            if (mRennoRexSourceDataWords == null || mRennoRexSourceDataWords.size() <= 0) {
                ToastUtil.show("您还没有输入文字，无法继续");
                return;
            }
        } else if (getUnWriteCount() == mLocalFontXmlInfo.charCount && mBiHuaCountCleard) {
            ToastUtil.show(R.string.str_writing_no_continue);
            return;
        }
        if (hasMusic()) {
            DefaultConfig.unitCount = 0;
        }
        // A pending character must be saved before outputFontImage, so that it is included in the
        // output.
        if (mIsWritingBeforeDelayed) {
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (afterWriting(true)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showHideRewriteCancel(true);
                                updateTopModel(currentPosition);
                                mIsWritingBeforeDelayed = false;
                                outputFontImage(true);
                                if (currentPosition + 1 == mLocalFontXmlInfo.charCount) {
                                    mBtnWritingRedo.setEnabled(true);
                                    canReWrite = true;
                                    return;
                                }
                                if (auto) {
                                    setWritingView(currentPosition + 1, false);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            outputFontImage(true);
        }
    }

    /**
     * Deletes numbered PNGs above mModel.fontCount, together with their copies in small/. For
     * example, with fontCount 12, 13.png is removed and 12.png is kept. Non-numeric names are
     * skipped, and a failure on one file does not stop the rest.
     */
    private void deleteExtraFontsPic() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/-100");
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (file2.getName().endsWith(".png")) {
                    try {
                        if (StringUtils.isNumeric(file2.getName().replace(".png", ""))) {
                            int parseInt = Integer.parseInt(file2.getName().replace(".png", ""));
                            if (parseInt > this.mModel.fontCount) {
                                AppLog.error("", "由于切换模板造成的写过的字多余，保存草稿时需删除  name=" + parseInt + ".png");
                                file2.delete();
                                File file3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + file2.getName());
                                if (file3.exists()) {
                                    file3.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * currentPosition counts from 0, while character files count from 1. The pending flag is
     * cleared first, so a deleted character is never saved afterwards.
     */
    final void deleteOneChar() {
        mIsWritingBeforeDelayed = false;
        // When neither the small image nor the large image exists, there is nothing to clear or
        // refresh.
        if (!(new File(FontCharacterInfo.getWritenSmallImage("-100", currentPosition + 1)).exists() || new File(FontCharacterInfo.getWritenImage("-100", currentPosition + 1)).exists())) {
            AppLog.info("", "无需刷新大预览、小预览、分数");
            return;
        }

        FontInfo.clearWritenOneChar("-100", currentPosition, currentPosition + 1, false);
        mLogicVideo.removeWord(currentPosition + 1);
        updateTopModel(currentPosition);
        updateWritingBoardBg();
    }

    @Permission("android.permission.CAMERA")
    private void doTakeCamera() {
        File file = new File(StoragePaths.tempPhotoCutFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
        File file2 = new File(StoragePaths.tempCameraFile);
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraUri = Uri.fromFile(file2);
        if (Build.VERSION.SDK_INT >= 24) {
            cameraUri = FileProvider.getUriForFile(this, "com.prinerex.FileProvider", file2);
            intent.addFlags(1);
        }
        // "output" is MediaStore.EXTRA_OUTPUT, so the camera writes its photo to cameraUri.
        intent.putExtra("output", cameraUri);
        // This is set before leaving for the camera, so the pause is treated as intended by the
        // user.
        isStopedByUserHand = true;
        startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    private void fullScreen(boolean z) {
        if (z) {
            mLayoutTopTitle.setVisibility(View.GONE);
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar while
            // the title bar is hidden.
            getWindow().addFlags(1024);
            return;
        }
        mLayoutTopTitle.setVisibility(View.VISIBLE);
        getWindow().clearFlags(1024);
    }

    /**
     * Converts a transparency percentage into an alpha value clamped to MIN_ALPHA..255. For
     * example, 0 gives 255, 50 gives 128, and 98 or 100 give 8. A negative percentage yields more
     * than 255, which is kept at 255.
     */
    private int getAlphaByPercent(int i) {
        int i2 = 255;
        if (i == 100) {
            return MIN_ALPHA;
        }
        int i3 = 255 - ((i * 255) / 100);
        if (i3 <= 255) {
            i2 = i3;
        }
        return i2 > MIN_ALPHA ? i2 : MIN_ALPHA;
    }

    private CopyData getCopyData(StorageModel storageModel) throws Exception {
        CopyData copyData = new CopyData();
        copyData.musicId = this.mMusicId;
        // Keys in works are "word" plus a 1-based index. Each value is a map of stroke lists.
        Map works = storageModel.getWorks();

        Template load = TemplateFile.load(FontCharacterInfo.getTemplateXmlFilePath("-100"));
        copyData.modelCharsCount = load.charCount;
        copyData.modeScale = load.scale;
        copyData.modeAngle = load.angle;
        copyData.modeOffsetX = load.offsetX;
        copyData.modeOffsetY = load.offsetY;
        ArrayList listFiles2 = SystemUtils.listFiles2(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/contour", true, true);

        copyData.canvasSize = storageModel.canvasSize;
        copyData.words = new ArrayList<>();
        try {
            copyData.dpiX = storageModel.deviceXdpi;
            copyData.dpiY = storageModel.deviceYdpi;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int valueWordIndex = 0;
        for (int index = 0; index < listFiles2.size(); index++) {
            File valueFile = (File) listFiles2.get(index);
            int smpleToInt = ScreenUtils.toIntSafe(SystemUtils.getFileNameWithoutExtension(valueFile.getPath()));
            // The word count is the highest contour file number that does not exceed
            // load.charCount. For example, files 1, 3 and 7 with charCount 5 give 3 words, and
            // word 2 is still emitted, with an empty lineList if works has no entry for it.
            if (smpleToInt <= load.charCount && smpleToInt > valueWordIndex) {
                valueWordIndex = smpleToInt;
            }
        }
        for (int i = 1; i <= valueWordIndex; i++) {
            CopyData.ModelWord modelWord = new CopyData.ModelWord();
            modelWord.copyIndex = i;
            // Relies on load.specs holding at least valueWordIndex entries, indexed from 0 while
            // words are numbered from 1.
            modelWord.brushType = load.specs.get(i - 1).brushType;
            modelWord.brushPressMode = load.specs.get(i - 1).brushPressMode;
            modelWord.brushWidth = load.specs.get(i - 1).brushWidth;
            modelWord.brushColor = load.specs.get(i - 1).brushColor;
            modelWord.x = load.specs.get(i - 1).x;
            modelWord.y = load.specs.get(i - 1).y;
            modelWord.width = load.specs.get(i - 1).width;
            modelWord.height = load.specs.get(i - 1).height;
            modelWord.rotation = load.specs.get(i - 1).rotation;
            modelWord.lineList = new ArrayList<>();
            if (works.containsKey("word" + i)) {
                int i2 = 0;
                int i3 = 0;
                // stroksCount may be stored as an Integer or as a String, so both forms are
                // accepted.
                if (((Map) works.get("word" + i)).get("stroksCount") instanceof Integer) {
                    i2 = ((Integer) ((Map) works.get("word" + i)).get("stroksCount")).intValue();
                } else {
                    i2 = ScreenUtils.toIntSafe((String) ((Map) works.get("word" + i)).get("stroksCount"));
                }
                while (i3 < i2) {
                    CopyData.ModelLine modelLine = new CopyData.ModelLine();
                    modelLine.linePoints = new ArrayList<>();
                    // Stroke keys are numbered from 1 ("Stroke1"), while the loop counter starts
                    // at 0.
                    List list = (List) ((Map) works.get("word" + String.valueOf(i))).get("Stroke" + (i3 + 1));
                    for (int i4 = 0; i4 < list.size(); i4++) {
                        // Font source books store StoragePointXY points, so each one is converted
                        // to a StoragePoint with a width of 0.
                        if (isFontSourceBook) {
                            StoragePointXY storagePointXY = (StoragePointXY) list.get(i4);
                            StoragePoint storagePoint = new StoragePoint(storagePointXY.point_x, storagePointXY.point_y, 0f, storagePointXY.point_tag);
                            modelLine.linePoints.add(storagePoint);
                        } else {
                            StoragePoint storagePoint2 = (StoragePoint) list.get(i4);
                            // Points for brush types 3 to 6 are rescaled by the ratio of this
                            // device's dpi to the DemoPath reference dpi. For example, a dpiX
                            // twice the reference doubles point_x. Other brush types keep their
                            // stored points unchanged.
                            if (modelWord.brushType == 3 || modelWord.brushType == 4 || modelWord.brushType == 5 || modelWord.brushType == 6) {
                                StoragePoint storagePoint3 = new StoragePoint(storagePoint2.point_x * copyData.dpiX / DemoPath.cxdpi_xiaomi3, storagePoint2.point_y * copyData.dpiY / DemoPath.cydpi_xiaomi3, storagePoint2.getPoint_w());
                                modelLine.linePoints.add(storagePoint3);
                            } else {
                                modelLine.linePoints.add(storagePoint2);
                            }
                        }
                    }
                    modelWord.lineList.add(modelLine);
                    i3++;
                }
            }
            copyData.words.add(modelWord);
        }
        return copyData;
    }

    /** 当前背景所在分组的序号（从1开始），未找到时返回0 */
    private int getCurrentBgCroupIndexTab() {
        int i = 0;
        if (mFontBgGroups != null) {
            int i2 = 0;
            while (i2 < this.mFontBgGroups.size()) {
                if (this.mFontBgGroups.get(i2).bgs != null) {
                    for (int i3 = 0; i3 < this.mFontBgGroups.get(i2).bgs.size(); i3++) {
                        AppLog.info("", "mBgCurrentShowingPath=" + this.mBgCurrentShowingPath + "     mFontBgGroups.get(i).bgs.get(j).path=" + this.mFontBgGroups.get(i2).bgs.get(i3).path);
                        // Prefixing with "" means a null mBgCurrentShowingPath is compared as the
                        // text "null" instead of throwing.
                        if (this.mFontBgGroups.get(i2).bgs.get(i3).path.equals("" + this.mBgCurrentShowingPath)) {
                            i = i2 + 1;
                            AppLog.error("", "equal");
                            break;
                        }
                    }
                }
                // The scan stops at the first match, so the earliest group containing the path
                // wins.
                if (i > 0) {
                    break;
                }
                i2++;
            }

        }
        return i;
    }

}

/*
 * Shows a horizontally scrolling level map. setData hands a LevelData to a worker thread, which
 * reads point positions from the mapInfo.txt asset, groups them into one LevelPathBuilder per
 * level, marks the current level and loads shared bitmaps, then posts the view update to the UI
 * thread. There LevelItemView instances are reused or created and placed in a FrameLayout above
 * the route view. The map then scrolls to centre the current level and requests that level's
 * music. Music details come from GameHttp on an HTTP thread, the file is downloaded when
 * LevelMusicManager does not record it as downloaded, and a single looping LevelMusic plays it,
 * gated by the isPaused, isDestroy and shouldPlayMusic flags.
 */
package com.prinerex.common.widget.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.prinerex.R;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.google.gson.Gson;
import com.garletix.qsbase.common.downloader.DownloadListener;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.download.manager.LevelMusicManager;
import app.download.db.LevelMusicModel;
import app.level.path.LevelPathBuilder;
import app.image.SignUtils;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 关卡地图
 * container 的第一个子 view 为曲线路径（routeView），其后为各关卡 view，当前关卡最后添加
 */
public class LevelMapView extends HorizontalScrollView {
    /**
     * Single-marker bitmaps are decoded lazily on the first build and then kept, so later builds
     * of new data reuse the same instances for every level.
     */
    public Bitmap unSelectedBitmap; // 标记点背景
    public Bitmap selectedBitmap;   // 当前标记点
    public Bitmap lockedBitmap;     // 未解锁标记点背景
    public Bitmap starFGBitmap;     // 星星前景
    public Bitmap starBGBitmap;     // 星星背景
    /**
     * Frame arrays hold 8 shadow frames, 28 music frames and 18 unlock frames, filled by the
     * get...Bitmaps helpers; musicBitmaps stays null while music is off at build time.
     */
    public Bitmap[] shadowBitmaps;  // 当前标记点外层的阴影动画素材
    public Bitmap[] musicBitmaps;   // 音乐展示动画素材
    public Bitmap[] unlockBitmaps;  // 点亮动画素材

    /**
     * Replaced only by the runnable initLevelData posts to the UI thread; getSelectedItemView
     * scans it for the current level.
     */
    public ArrayList<LevelItemView> levelViewList;  // 关卡view列表
    /**
     * Pixels per dp from the display metrics, read once in init.
     */
    public float density;
    /**
     * Largest scaled X over the map points, computed by initMapData and handed to routeView
     * together with the views.
     */
    public float mapWidth;
    /**
     * Parsed from the asset on the first build and kept for later builds; it stays null if parsing
     * fails, so the next build tries again.
     */
    public LevelMapInfo mapInfo;
    /**
     * Read when a build starts and ends: it decides whether music bitmaps are loaded and whether
     * requestMusicInfo runs, so playMusic only changes later builds.
     */
    public boolean shouldPlayMusic;
    /**
     * Set by pause, resume and destroy; download completion checks both before playing, and the
     * music start listener pauses playback if either is set.
     */
    public boolean isDestroy, isPaused;
    /**
     * Copied to each builder's isFilled in initLevelData, so showStar takes effect on the next
     * setData.
     */
    public boolean shouldShowStar; // 是否显示五角星

    /**
     * Child 0 of container from init on; removeViews(1, ...) in reset and updateView relies on
     * that index to keep it.
     */
    public LevelRouteView routeView;  // 曲线路径
    public FrameLayout container;     // 标记点containerView
    /**
     * Created on the first playMusicNow and reused; its file-path slot holds the level id of the
     * music last started.
     */
    public LevelMusic levelMusic;     // 音乐
    private volatile LevelData latestData; // the data set last: a build of older data is dropped
    /**
     * Held across the latestData check and the whole build, so two worker builds never interleave
     * and the later one sees the newer reference.
     */
    private final Object buildLock = new Object();

    /**
     * All three constructors run init, so the route view and container exist before any setData.
     */
    public LevelMapView(Context context) {
        super(context);
        init();
    }

    public LevelMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 创建数据
     *
     * @param index  关卡序号
     * @param closed 是否为当前关卡
     * @param info   关卡
     */
    private LevelPathBuilder createItemData(int index, boolean closed, LevelData.LevelInfo info) {
        // The second argument is 3 dp in pixels; with density 3.0 it is 9.
        LevelPathBuilder builder = new LevelPathBuilder(index, 3 * density);
        builder.levelInfo = info;
        builder.isClosed = closed;
        return builder;
    }

    /**
     * 请求关卡详情，按需下载并播放音乐
     */
    private synchronized void displayMusicIfNeed(String selectedLevelId) {
        // The method is synchronized on this view, so calls from several HTTP tasks run one at a
        // time.
        LevelItemView selectedItemView;
        ModelGameLevel gameLevel = null;
        // Blocking network call on the HTTP thread chosen in requestMusicInfo; any exception ends
        // the attempt with no music and no change to the animation.
        try {
            gameLevel = QsHelper.getHttpHelper()
                    .create(GameHttp.class)
                    .requestLevelDetailData(selectedLevelId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The selection can move while the request is in flight, so the reply is dropped unless
        // the level id captured in requestMusicInfo is still the current level's.
        if (isSelectedLevelChanged(selectedLevelId)) {
            if (L.isEnable()) {
                L.e("LevelMapView", "network callback......selected level changed");
            }
            return;
        }
        selectedItemView = getSelectedItemView();
        // Checked again after the network wait, since an earlier request may have started this
        // level's music in the meantime.
        if (isCurrentLevelMusicPlaying()) {
            if (L.isEnable()) {
                L.i("LevelMapView", "network callback......current level music is playing");
            }
            return;
        }
        if (selectedItemView != null) {
            selectedItemView.stopMusicAnim();
        }
        if (levelMusic != null && levelMusic.isPlaying()) {
            if (L.isEnable()) {
                L.i("LevelMapView", "network callback......stop last music");
            }
            levelMusic.releaseSafely();
        }

        // Reached after any old music is released, so a reply without a short music path leaves
        // the map silent.
        if (isDestroy || getContext() == null || gameLevel == null || gameLevel.data == null || TextUtils.isEmpty(gameLevel.data.shortMusicPath)) {
            if (L.isEnable()) {
                L.e("LevelMapView", "network callback......music path is null");
            }
        } else {
            downloadMusicIfNeed(selectedLevelId, gameLevel);
        }
    }

    /**
     * Plays the level's music from the local file when LevelMusicManager records it as downloaded,
     * otherwise downloads it first and plays on completion; a missing URL or unique key ends here
     * without playing.
     */
    private void downloadMusicIfNeed(final String levelId, ModelGameLevel gameLevel) {
        String musicUrl = gameLevel.data.shortMusicPath;
        String musicUniqueKey = gameLevel.data.musicUniqueKey;
        if (L.isEnable()) {
            L.i("LevelMapView", "downloadMusicIfNeed.....levelId:" + levelId + ", musicUniqueKey:" + musicUniqueKey + ", url:" + musicUrl);
        }
        if (TextUtils.isEmpty(musicUrl) || TextUtils.isEmpty(musicUniqueKey)) {
            L.e("LevelMapView", "downloadMusicIfNeed.....musicUniqueKey or url is empty");
            return;
        }
        // The signed unique key serves as the database key, the file name under
        // filesDir/levelMusic and the id the listener matches, so two levels sharing one unique
        // key share one file.
        final String musicId = SignUtils.sign(musicUniqueKey);
        LevelMusicModel model = LevelMusicManager.getInstance().queryByKey(musicId);
        // A record that exists but is not marked downloaded is downloaded again to the same path.
        if (model == null || !model.isDownloaded()) {
            if (L.isEnable()) {
                L.i("LevelMapView", "downloadMusicIfNeed.....music file not exists, download now");
            }

            final String filePath = getContext().getFilesDir() + "/levelMusic/" + musicId;
            final LevelMusicModel downloadModel = new LevelMusicModel();
            downloadModel.setMusicId(musicId);
            downloadModel.setDownloadUrl(musicUrl);
            downloadModel.setFilePath(filePath);
            // A new listener is registered on each download. It removes itself only when its own
            // download completes or fails, and onDownloading saves the progress of whatever model it
            // reports.
            QsDownloadHelper.getDownloader(LevelMusicModel.class).registerGlobalDownloadListener(new DownloadListener<LevelMusicModel>() {
                @Override
                public void onDownloading(LevelMusicModel model, long progress, long total) {
                    if (L.isEnable()) {
                        L.i("LevelMapView", "onDownloading.....id:" + model.getId() + ", progress:" + progress + "/" + total);
                    }
                    // Progress is saved on every callback, so the database follows the partial
                    // size while the download runs.
                    model.setTempSize(progress);
                    model.setTotalSize(total);
                    LevelMusicManager.getInstance().insertOrReplace(model);
                }

                @Override
                public void onDownloadStart(LevelMusicModel model) {
                    if (L.isEnable()) {
                        L.i("LevelMapView", "onDownloadStart.....id:" + model.getId());
                    }
                }

                @Override
                public void onDownloadComplete(LevelMusicModel model) {
                    if (L.isEnable()) {
                        L.i("LevelMapView", "onDownloadComplete.....id:" + model.getId());
                    }
                    // The listener removes itself before saving once its own download completes,
                    // so later downloads create their own listener.
                    if (model.getId().equals(musicId)) {
                        QsDownloadHelper.getDownloader(LevelMusicModel.class).removeGlobalDownloadListener(this);
                    }
                    // Temp size is set to the total before saving, so the stored record shows the
                    // whole file as received.
                    model.setTempSize(model.getTotalSize());
                    LevelMusicManager.getInstance().insertOrReplace(model);
                    // Only this listener's own file starts playback, and only while the map is
                    // neither paused nor destroyed; playMusicNow still drops it if the selection
                    // moved during the download.
                    if (model.getId().equals(musicId) && !isPaused && !isDestroy) {
                        if (L.isEnable()) {
                            L.i("LevelMapView", "onDownloadComplete.....music id matched, musicId:" + model.getId());
                        }
                        playMusicNow(levelId, filePath);
                    } else {
                        if (L.isEnable()) {
                            L.e("LevelMapView", "onDownloadComplete.....music id not matched, should not play");
                        }
                    }
                }

                @Override
                public void onDownloadFailed(LevelMusicModel model, String message) {
                    L.e("LevelMapView", "onDownloadFailed.....id:" + model.getId() + ", message:" + message);
                    if (model.getId().equals(musicId)) {
                        QsDownloadHelper.getDownloader(LevelMusicModel.class).removeGlobalDownloadListener(this);
                    }
                }
            });
            // The listener is registered before the download starts, so its start and progress
            // callbacks for this file can be received.
            QsDownloadHelper.getDownloader(LevelMusicModel.class).startDownload(downloadModel);
        } else {
            if (L.isEnable()) {
                L.i("LevelMapView", "downloadMusicIfNeed.....music exists, play now, path:" + model.getFilePath());
            }
            playMusicNow(levelId, model.getFilePath());
        }
    }

    /**
     * Parses the bundled mapInfo.txt asset as JSON into LevelMapInfo; the reader is closed even
     * when parsing throws, and a null result or empty point list becomes an exception so
     * initDataAsync stops the build.
     */
    private LevelMapInfo getMapData() throws Exception {
        InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("mapInfo.txt"));
        LevelMapInfo mapInfo;
        try {
            mapInfo = new Gson().fromJson(reader, LevelMapInfo.class);
        } finally {
            reader.close();
        }
        if (mapInfo == null || mapInfo.points == null || mapInfo.points.isEmpty()) {
            throw new Exception("get map info from assets(mapInfo.txt) failed");
        }
        return mapInfo;
    }

    /**
     * 获取音乐素材图
     */
    private Bitmap[] getMusicBitmaps() {
        // Frames index_music_0 to index_music_27 go to the same array index, so the index is the
        // frame number.
        Bitmap[] bitmaps = new Bitmap[28];
        bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_0);
        bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_1);
        bitmaps[2] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_2);
        bitmaps[3] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_3);
        bitmaps[4] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_4);
        bitmaps[5] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_5);
        bitmaps[6] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_6);
        bitmaps[7] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_7);
        bitmaps[8] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_8);
        bitmaps[9] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_9);
        bitmaps[10] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_10);
        bitmaps[11] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_11);
        bitmaps[12] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_12);
        bitmaps[13] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_13);
        bitmaps[14] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_14);
        bitmaps[15] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_15);
        bitmaps[16] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_16);
        bitmaps[17] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_17);
        bitmaps[18] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_18);
        bitmaps[19] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_19);
        bitmaps[20] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_20);
        bitmaps[21] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_21);
        bitmaps[22] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_22);
        bitmaps[23] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_23);
        bitmaps[24] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_24);
        bitmaps[25] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_25);
        bitmaps[26] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_26);
        bitmaps[27] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_27);
        return bitmaps;
    }

    /**
     * Returns the first view whose data isClosed; initMapData marks at most one level that way,
     * and the result is null before the first build or when no level qualified.
     */
    private LevelItemView getSelectedItemView() {
        if (levelViewList == null) return null;
        for (LevelItemView item : levelViewList) {
            if (item.getData().isClosed) {
                return item;
            }
        }
        return null;
    }

    /**
     * 当前标记点外层阴影动画素材
     */
    private Bitmap[] getShadowBitmaps() {
        // Frames index_current_0 to index_current_7, stored at the matching index.
        Bitmap[] bitmaps = new Bitmap[8];
        bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_0);
        bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_1);
        bitmaps[2] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_2);
        bitmaps[3] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_3);
        bitmaps[4] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_4);
        bitmaps[5] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_5);
        bitmaps[6] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_6);
        bitmaps[7] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_7);
        return bitmaps;
    }

    /**
     * 关卡点亮动画素材
     */
    private Bitmap[] getUnlockBitmaps() {
        // Frames index_unlock_0 to index_unlock_17, stored at the matching index.
        Bitmap[] bitmaps = new Bitmap[18];
        bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_0);
        bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_1);
        bitmaps[2] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_2);
        bitmaps[3] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_3);
        bitmaps[4] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_4);
        bitmaps[5] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_5);
        bitmaps[6] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_6);
        bitmaps[7] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_7);
        bitmaps[8] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_8);
        bitmaps[9] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_9);
        bitmaps[10] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_10);
        bitmaps[11] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_11);
        bitmaps[12] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_12);
        bitmaps[13] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_13);
        bitmaps[14] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_14);
        bitmaps[15] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_15);
        bitmaps[16] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_16);
        bitmaps[17] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_17);
        return bitmaps;
    }

    /**
     * HorizontalScrollView accepts a single direct child, so everything scrolls inside container;
     * routeView is added first so FrameLayout draws it behind the markers.
     */
    private void init() {
        shouldShowStar = true;
        shouldPlayMusic = true;
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        routeView = new LevelRouteView(getContext());
        container = new FrameLayout(getContext());
        container.addView(routeView);
        addView(container);
    }

    /**
     * 初始化数据
     */
    private void initDataAsync(final LevelData levelData, final InitCallback initCallback) {
        // calculate data in background thread
        QsHelper.executeInWorkThread(new Runnable() {
            @Override
            public void run() {
                // On failure the build ends with no view update, and initCallback is not called
                // for this setData.
                if (mapInfo == null) {
                    try {
                        mapInfo = getMapData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Two setData calls (the home's cached data, then the fresh) build on two pool threads:
                // the later data's build waits for the earlier one, or the earlier is dropped.
                synchronized (buildLock) {
                    // Reference comparison: setData(A) then setData(B) sets latestData to B, so if
                    // A's thread takes the lock afterwards it returns at once and only B builds.
                    if (levelData != latestData) return;
                    final ArrayList<LevelPathBuilder> levels = initMapData(mapInfo, levelData);
                    initLevelData(levels);
                }

                // View changes go to the UI thread. The music request follows them there, reading
                // levelViewList set by the runnable initLevelData posted before this one.
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                        if (initCallback != null) {
                            initCallback.onComplete();
                        }
                        // Read again here, so playMusic(false) during the build suppresses the
                        // music request.
                        if (shouldPlayMusic) {
                            requestMusicInfo();
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化关卡数据
     *
     * @param levels levels
     */
    private void initLevelData(final ArrayList<LevelPathBuilder> levels) {
        // 初始化设置笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimension(R.dimen.size_10));
        // One width per character of the 12-character string: the ten digits followed by 关 and 卡,
        // in that order.
        float[] digitWidths = new float[12];
        paint.getTextWidths("0123456789关卡", digitWidths);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Half the sum of font-metric bottom and top; top is negative, so top -12 and bottom 3
        // give -4.5.
        float letterSpacing = (fm.bottom + fm.top) / 2f;

        if (unSelectedBitmap == null)
            unSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_map_level);
        if (selectedBitmap == null)
            selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_map_level_current);
        if (lockedBitmap == null)
            lockedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_map_level_locked);
        if (starFGBitmap == null)
            starFGBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_task_star_p);
        if (starBGBitmap == null)
            starBGBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_task_star_n);

        if (shadowBitmaps == null)
            shadowBitmaps = getShadowBitmaps();

        // Music frames are decoded only while music is on; once decoded they stay even if music is
        // later turned off.
        if (shouldPlayMusic && musicBitmaps == null)
            musicBitmaps = getMusicBitmaps();

        if (unlockBitmaps == null)
            unlockBitmaps = getUnlockBitmaps();

        // The shown views and their list change on the UI thread only, where they are drawn and read.
        post(new Runnable() {
            @Override
            public void run() {
                // 关卡数量或关卡 id 与已有 view 不一致时视为任务已变化，需要重置初始动画记录
                boolean isViewChanged = levelViewList == null || levelViewList.size() != levels.size();
                int levelSize = levels.size();
                for (int i = 0; i < levelSize; i++) {
                    LevelPathBuilder data = levels.get(i);
                    // The same Paint, width table and bitmaps are shared by every level; nothing
                    // here copies them per level.
                    data.paint = paint;
                    data.digitWidths = digitWidths;
                    data.letterSpacing = letterSpacing;

                    // Each builder's bitmap slots are filled from this view's fields under other
                    // names, for example lockedBitmap into cornerBitmap and the unlock frames into
                    // dotBitmaps.
                    data.backgroundBitmap = unSelectedBitmap;
                    data.pointBitmap = selectedBitmap;
                    data.cornerBitmap = lockedBitmap;
                    data.endBitmap = starFGBitmap;
                    data.lightBitmap = starBGBitmap;
                    data.frameBitmaps = shadowBitmaps;
                    data.numberBitmaps = musicBitmaps;
                    data.dotBitmaps = unlockBitmaps;

                    data.isFilled = shouldShowStar;
                    // Called with the current level's index, so a build without a current level
                    // marks no item visible here.
                    if (data.isClosed) {
                        setInitAnimForNearlyItem(levels, i, levelSize);
                    }
                    // Ids are compared position by position and the check stops at the first
                    // difference, so a reordered list counts as changed.
                    if (!isViewChanged) {
                        String levelId = data.levelInfo.levelId;
                        String oldLevelId = levelViewList.get(i).getData().levelInfo.levelId;
                        if (!levelId.equals(oldLevelId)) {
                            if (L.isEnable()) {
                                L.i("LevelMapView", "initLevelData...level id not all match, task changed");
                            }
                            isViewChanged = true;
                        }
                    }
                }

                // Old views are reused in order: new level i gets old view i, surplus old views
                // are dropped and missing ones are created, so rebuilding 5 levels into 7 reuses 5
                // views and creates 2.
                ArrayList<LevelItemView> oldViewList = new ArrayList<>();
                if (levelViewList != null && !levelViewList.isEmpty()) {
                    oldViewList.addAll(levelViewList);
                }
                ArrayList<LevelItemView> newViewList = new ArrayList<>();
                for (LevelPathBuilder levelData : levels) {
                    final LevelItemView view;
                    if (!oldViewList.isEmpty()) {
                        view = oldViewList.remove(0);
                    } else {
                        view = new LevelItemView(getContext());
                    }
                    // When the level set changed, every view forgets which start animations it has
                    // played, reused ones included.
                    if (isViewChanged) {
                        view.resetInitAnimHistory();
                    }

                    view.setData(levelData);
                    newViewList.add(view);
                }
                // The list is replaced here on the UI thread, before the runnable initDataAsync posts next
                // reads it in updateView.
                levelViewList = new ArrayList<>(newViewList);
            }
        });
    }


    /**
     * 根据地图点位生成关卡数据
     */
    private ArrayList<LevelPathBuilder> initMapData(LevelMapInfo map, LevelData levelData) {
        ArrayList<LevelPathBuilder> levels = new ArrayList<>();
        // View height 600 over canvas 1200 gives scale 0.5, so a point at X 3000 lands at 1500 px.
        float scale = getHeight() * 1f / map.canvas; // 适配当前屏幕高度
        if (L.isEnable()) {
            L.i("LevelMapView", "initMapData....scale:" + scale);
        }
        List<LevelMapInfo.ModelMapInfoPoint> points = map.points;
        LevelPathBuilder builder = null;
        int levelIndex = 0;
        int levelSize = levelData.levels.size();
        boolean hasSelected = false;
        float maxX = 0;
        for (int i = 0, size = points.size(); i < size; i++) {
            LevelMapInfo.ModelMapInfoPoint point = points.get(i);
            if (point.T == 1) {
                // T == 1 的点开始一个新关卡
                if (levelIndex >= levelSize) break;
                // A level's start point is also appended to the previous level's builder, so
                // consecutive segments meet at the same point.
                if (builder != null) builder.addPoint(point, scale);

                LevelData.LevelInfo level = levelData.levels.get(levelIndex);
                boolean nextUnlocked = false;
                if (levelIndex < levelData.levels.size() - 1) {
                    LevelData.LevelInfo nextLevel = levelData.levels.get(levelIndex + 1);
                    nextUnlocked = nextLevel.unlocked;
                }
                boolean isCurrent = false;
                if (!hasSelected) {
                    // 当前关卡：选中的关卡，或已解锁且下一关未解锁的关卡
                    if (level.levelId.equals(levelData.selectedLevelId) || (level.unlocked && !nextUnlocked)) {
                        isCurrent = true;
                        hasSelected = true;
                    }
                }
                builder = createItemData(levelIndex, isCurrent, level);
                builder.addPoint(point, scale);
                levels.add(builder);
                levelIndex++;
            } else if (builder != null) {
                builder.addPoint(point, scale);
            }
            maxX = Math.max(point.X * scale, maxX);
        }
        // Levels before the current one get drawStroke true, the current one and all after it
        // false; without a current level the flag is left as the builder set it.
        if (hasSelected) {
            boolean needStroke = true;
            for (int i = 0; i < levels.size(); i++) {
                LevelPathBuilder data = levels.get(i);
                if (data.isClosed) {
                    needStroke = false;
                }
                data.drawStroke = needStroke;
            }
        }
        mapWidth = maxX;
        return levels;
    }

    /**
     * Compares the current level id with the tag playMusicNow stored, so it is true only while
     * music started for this very level is still playing.
     */
    private boolean isCurrentLevelMusicPlaying() {
        if (levelMusic == null) return false;
        LevelItemView selected = getSelectedItemView();
        if (selected == null) return false;

        String selectedLevelId = selected.getData().levelInfo.levelId;
        return selectedLevelId != null && selectedLevelId.equals(levelMusic.getFilePath()) && levelMusic.isPlaying();
    }

    /**
     * True when there is no current level or its id differs, so callers drop music work for a
     * level no longer current.
     */
    private boolean isSelectedLevelChanged(String levelId) {
        LevelItemView selected = getSelectedItemView();
        return selected == null || !(levelId.equals(selected.getData().levelInfo.levelId));
    }

    private void playMusicNow(final String selectedLevelId, String filePath) {
        // Callers reach here after a network reply or a download, so the selection is checked once
        // more before anything starts.
        if (isSelectedLevelChanged(selectedLevelId)) {
            L.e("LevelMapView", "playMusicNow.......selected level changed");
            return;
        }
        // The player is created once with looping on and one listener, which acts on whichever
        // level is current when an event arrives.
        if (levelMusic == null) {
            levelMusic = new LevelMusic();
            levelMusic.needLoop(true);
            levelMusic.setListener(new LevelMusic.MusicEventListener() {
                @Override
                public void onError(String path, String message) {
                    if (L.isEnable()) L.e("LevelMapView", "music onError........" + message);
                    LevelItemView view = getSelectedItemView();
                    if (view != null) view.stopMusicAnim();
                }

                @Override
                public void onStart(String path) {
                    if (L.isEnable())
                        L.i("LevelMapView", "music onStart.....path:" + path);
                    LevelItemView view = getSelectedItemView();
                    // Playback that begins after pause or destroy is paused at once and its
                    // animation stopped.
                    if (isPaused || isDestroy) {
                        if (levelMusic != null) levelMusic.pause();
                        if (view != null) view.stopMusicAnim();
                    } else {
                        if (view != null) view.startMusicAnim();
                    }
                }
            });
        }
        // The level id is stored in the file-path slot as a tag, and isCurrentLevelMusicPlaying
        // compares against it. The real file path goes to start below.
        levelMusic.setFilePath(selectedLevelId);
        levelMusic.start(filePath);
    }

    /**
     * 请求音乐素材
     */
    private void requestMusicInfo() {
        if (!shouldPlayMusic) {
            if (L.isEnable())
                L.i("LevelMapView", "requestMusicInfo..... shouldPlayMusic is false");
            return;
        }
        // Runs on the UI thread, after a build and after a route animation.
        final LevelItemView selected = getSelectedItemView();
        if (selected == null) {
            if (L.isEnable())
                L.e("LevelMapView", "requestMusicInfo..... never select level");
            return;
        }
        // If this level's music already plays, only its animation is restarted, so a rebuild with
        // the same current level keeps the track going.
        if (isCurrentLevelMusicPlaying()) {
            if (L.isEnable())
                L.i("LevelMapView", "requestMusicInfo......current level music is playing");
            selected.startMusicAnim();
            return;
        }

        selected.stopMusicAnim();
        if (levelMusic != null && levelMusic.isPlaying()) {
            if (L.isEnable())
                L.i("LevelMapView", "requestMusicInfo......stop last music");
            // The old track is released before the new one is asked for, so the previous level's
            // music stops even if the new request fails.
            levelMusic.releaseSafely();
        }

        // The id is read here on the UI thread and passed by value, so the HTTP task compares
        // against the level that was current when it was asked.
        final String levelId = selected.getData().levelInfo.levelId;
        // async get gameLevel
        QsHelper.executeInHttpThread(new Runnable() {
            @Override
            public void run() {
                displayMusicIfNeed(levelId);
            }
        });
    }

    /**
     * Used for null or empty data: removes every marker view, clears the route and stops music.
     */
    private void reset() {
        container.removeViews(1, container.getChildCount() - 1);
        routeView.reset();
        if (levelMusic != null) levelMusic.stop();
    }

    private void setDataInner(final LevelData levelData, final InitCallback initCallback) {
        if (L.isEnable()) {
            L.i("LevelMapView", "setData started.....levels:" + (levelData == null ? "null" : levelData.toString()));
        }
        // Set before the empty check, so clearing the data also makes any build still waiting on
        // the lock drop itself.
        latestData = levelData;
        if (levelData == null || levelData.levels.isEmpty()) {
            reset();
            return;
        }

        // Turning music off takes effect here, on the next setData, by stopping the current
        // player.
        if (!shouldPlayMusic && levelMusic != null) {
            levelMusic.stop();
        }

        // Started from a posted runnable, so setData returns at once and the work begins after
        // tasks already queued on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                long time = 0;
                if (L.isEnable()) {
                    time = System.nanoTime();
                }
                initDataAsync(levelData, initCallback);
                if (L.isEnable()) {
                    time = System.nanoTime() - time;
                    L.i("LevelMapView", "setData complete.....use time:" + time / 1e6f + "ms");
                }
            }
        });
    }

    /**
     * 以当前关卡为中心，最多 9 个关卡播放初始动画
     *
     * @param levels         关卡数据
     * @param clickPosition  当前关卡的位置
     * @param listSize       levelData.size
     */
    private void setInitAnimForNearlyItem(ArrayList<LevelPathBuilder> levels, int clickPosition, int listSize) {
        int offset = 4;
        // With 9 levels or fewer, every level animates.
        if (listSize <= (offset * 2 + 1)) {
            for (int index = 0; index < listSize; index++) {
                levels.get(index).isVisible = true;
            }
        } else {
            // For 20 levels and current 2, start is clamped to 0 and end is 7; the shortfall of 2
            // moves end to 9, so levels 0 to 8 animate. For current 18, end is clamped to 20 and
            // start moves from 14 back to 11.
            int start = clickPosition - offset;
            if (start <= 0) {
                start = 0;
            }
            int end = clickPosition + offset + 1;
            if (end >= listSize) {
                end = listSize;
            }

            int difference = offset * 2 + 1 - (end - start);//适配边界数
            if (difference > 0) {
                if (start == 0) {
                    end = start + offset * 2 + 1;
                } else if (end == listSize) {
                    start = end - offset * 2 - 1;
                }
            }

            for (int index = start; index < end; index++) {
                levels.get(index).isVisible = true;
            }
        }
    }

    /**
     * 更新view
     */
    private void updateView() {
        // Nothing is shown before the first build has replaced levelViewList.
        if (levelViewList == null) return;//没有关卡信息

        long time = 0l;
        if (L.isEnable()) {
            time = System.nanoTime();
        }

        // A copy is handed on, so a later replacement of levelViewList does not change the list
        // held here.
        final ArrayList<LevelItemView> views = new ArrayList<>(levelViewList);
        routeView.setData(views, mapWidth);
        final LevelItemView selected = getSelectedItemView();

        // Centres the current level's startX: startX 1500 in a 1080 px wide view scrolls to 960;
        // without a current level the target is 0 minus half the width, which the scroll view
        // clamps.
        final float targetX = selected == null ? 0 : selected.getData().startX;
        routeView.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the scroll runs after this method has added the children below.
                scrollTo((int) (targetX - getWidth() / 2f), 0);
            }
        });

        // 移除除曲线路径外的全部 view
        container.removeViews(1, container.getChildCount() - 1);
        // 添加非当前的标记点
        for (LevelItemView itemView : views) {
            if (selected != itemView) container.addView(itemView);
        }
        // 当前标记点最后添加
        if (selected != null) {
            // FrameLayout draws later children on top, so adding the current marker last keeps it
            // above its neighbours.
            container.addView(selected);
        }
        // init start animation
        for (LevelItemView item : views) item.start();

        if (L.isEnable()) {
            time = System.nanoTime() - time;
            L.i("LevelMapView", "updateView.....mapWidth:" + mapWidth + ", use time:" + (time / 1e6f) + "ms");
        }
    }

    /**
     * Stops music and sets the flag that the download and music-start checks read; views and
     * bitmaps stay in place.
     */
    public void destroy() {
        if (levelMusic != null) levelMusic.stop();
        isDestroy = true;
    }

    /**
     * Moves from the current level to the next. If the current level is the last one, or none is
     * current, nothing happens and the callback is not called.
     */
    public void gotoNextLevel(boolean anim, final GoNextLevelCallback goNextCallback) {
        if (levelViewList == null || levelViewList.isEmpty()) {
            if (L.isEnable()) L.e("LevelMapView", "gotoNextLevel.......list is empty");
            return;
        }
        if (L.isEnable())
            L.i("LevelMapView", "gotoNextLevel.......routeAnim:" + anim + ", levelSize:" + levelViewList.size());

        for (int i = 0, size = levelViewList.size(); i < size; i++) {
            final LevelItemView oldItem = levelViewList.get(i);
            if (!oldItem.getData().isClosed) continue;
            if (i >= size - 1) {
                continue;
            }
            int from = i;
            int to = i + 1;
            final LevelItemView newItem = levelViewList.get(to);
            if (L.isEnable()) L.i("LevelMapView", "gotoNextLevel.......from:" + from + ", to:" + to);
            if (anim) {
                // In the animated branch this method switches no isClosed or unlocked flags
                // itself; music is requested after the route animation and the callback runs after
                // the unlock animation.
                oldItem.update();
                routeView.showRouteAnim(oldItem, newItem, new LevelRouteView.RouteAnimCallback() {
                    @Override
                    public void onRouteAnimComplete() {
                        requestMusicInfo();
                    }

                    @Override
                    public void onUnlockAnimComplete() {
                        if (goNextCallback != null) {
                            goNextCallback.onComplete();
                        }
                    }
                });
            } else {
                // The old level stops being current and gets a stroke, as initMapData gives levels
                // before the current one; the next level becomes current and unlocked.
                oldItem.getData().isClosed = false;
                oldItem.getData().drawStroke = true;
                oldItem.update();
                newItem.getData().isClosed = true;
                newItem.getData().levelInfo.unlocked = true;
                newItem.update();
                if (goNextCallback != null) {
                    goNextCallback.onComplete();
                }
            }
            // Only the first current level found is moved.
            break;
        }
    }

    public void pause() {
        isPaused = true;
        // The player is paused, not released, so resume can continue the same track.
        if (levelMusic != null) levelMusic.pause();
    }

    /**
     * Takes effect at the next setData or build; music already playing keeps going until then.
     */
    public void playMusic(boolean play) {
        shouldPlayMusic = play;
    }

    public void resume() {
        isPaused = false;
        // Resumes only an existing player and only while music is on; it requests nothing for a
        // level whose music never started.
        if (shouldPlayMusic && levelMusic != null) levelMusic.resume();
    }

    public void setData(LevelData levelData) {
        // Both overloads go through setDataInner; the callback runs on the UI thread after the
        // views are updated.
        setDataInner(levelData, null);
    }

    public void showStar(boolean show) {
        shouldShowStar = show;
    }

    public void setData(LevelData levelData, InitCallback initCallback) {
        setDataInner(levelData, initCallback);
    }

    /**
     * Called after the unlock animation in the animated branch, or at once otherwise.
     */
    public interface GoNextLevelCallback {
        void onComplete();
    }

    /**
     * Called once per completed build, after updateView; not called for null or empty data, a
     * failed map asset, or a build dropped for newer data.
     */
    public interface InitCallback {
        void onComplete();
    }

}

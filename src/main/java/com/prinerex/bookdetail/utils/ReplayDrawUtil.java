/*
 * Turns a replay of handwritten characters into numbered JPEG frames, then has VideoMakeHelper
 * encode them into an MP4, with background music when available. doReplay hands the work to
 * ThreadAspect. The body sizes a square canvas, counts stroke points to decide how many points
 * share one frame, and builds a bitmap, canvas and placement matrix for each character.
 * setVideoShow replays each character's stored strokes onto its own bitmap, composites the frame
 * and saves one every mCountRate points. If the temp directory already holds frames they are
 * encoded as they are; otherwise logo frames are put in front. DrawListener receives progress, the
 * video file or failure.
 */
package com.prinerex.bookdetail.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.utils.VideoMakeHelper;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.bean.StoragePoint;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.image.ForceTouchHelper;
import app.image.ImageUtils;
import app.util.FileUtils;
import app.font.common.util.RomUtil;
import app.util.ScreenUtils;
import app.comment.BrushConfig;
import app.comment.DocumentManager;
import app.download.manager.MusicManager;
import app.download.db.MusicModel;
import app.template.fontxml.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description: 课程详情--点击回放，根据xml点坐标计算，绘制出视频
 */
public class ReplayDrawUtil extends QsModel {

    /**
     * Lazily created shared instance. All replay state lives in instance fields, so each doReplay
     * overwrites the fields left by the previous one.
     */
    public static ReplayDrawUtil instance;

    /**
     * Progress uses two bands. Writing frames reports 0 to 50, encoding then adds up to 49, and
     * success reports 100. When cached frames are reused, encoding alone maps onto 0 to 99.
     */
    public final static int Percent_PicOutput = 50; //图片输出占比总进度50%
    public final static int Percent_VideoOutput = 49; //视频占比总进度大约50%
    public final static int Percent_VideoOutput_All = 99; //总占比总进度大约100%
    /**
     * Temporary frame directory holding 1.jpg, 2.jpg and so on. A non-empty directory makes the
     * next doReplay skip drawing and encode what is there; clearFileTemp empties it.
     */
    public final static String Dir_SavePath = StoragePaths.rootDir + ".videotemp/";
    /**
     * Static join point describing doReplay. ajc$preClinit builds it once, and doReplay passes it
     * to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * False when frames were reused from the temp directory. The encoder progress callbacks read
     * it to choose the progress band.
     */
    public boolean mIsNeedOutputPics; //是否需要输出图片(由于之前输出过，所以下一次可不从图片开始）
    /**
     * mCountRate is the number of drawn points per saved frame, set by initVideoInfo.
     * mCountPicsShouldBe is the expected frame count and is the denominator of frame progress in
     * getOnePic.
     */
    public int mCountPicsShouldBe, mCountRate = 1; //默认1帧1个点，当点数大于某值按比例减少
    /**
     * Start time of the replay, and the time spent until frame output finished. Both are reported
     * through finished.
     */
    public long mTimeStartTemp, mTimePicOutTemp;

    /**
     * Number of logo frames, copied from assets image/1.jpg up to image/73.jpg and placed before
     * the replay frames.
     */
    public int LogoVideo_Res_Size = 73;
    public int mCountPics = 0;
    /**
     * Target number of frames per character. initVideoInfo lowers it as the character count grows.
     */
    public int Count_One_Word = 65;

    /**
     * mBitmapMain holds every character at its layout position. mBitmapMainBg is the saved frame:
     * the background with mBitmapMain drawn over it through mMatrixMain.
     */
    public Bitmap mBitmapBg, mBitmapMainBg;
    /**
     * mBitmaps, mCanvases and mMatrixs are per-character arrays indexed like mCharacters.
     * mReplayCurrentPosition selects the entry that is drawn into.
     */
    public Bitmap mBitmapMain, mBitmaps[];
    public Canvas mCanvasMain, mCanvasMainBg, mCanvases[];
    public Path mPath;
    public Paint mPaintBitmap, mPaint, mPaintClear;
    public Matrix mMatrixMain, mMatrixs[];

    /**
     * The frame test in replay compares mCountDrawingPoint with mPointsCount, so both must come
     * from the same document data.
     */
    public int mPointsCount, mCountDrawingPoint;//笔画点的总数量,已经绘制完毕的点数量
    public Template mFontXmlInfo;
    public ArrayList<FontCharacterInfo> mCharacters;
    public String mBookId, mBookMusicId;
    public DrawListener mListener;
    public VideoType mVideoType = null;
    /**
     * Index of the character being drawn. replay, replaydraw and replaydrawNew all use it to
     * choose the canvas and matrix.
     */
    public int mReplayCurrentPosition;

    public DocumentManager mLogicVideo;

    /**
     * Set by setWritingView from the character settings. replay then replaces it with the brush
     * type stored in the document when that value parses.
     */
    public int brushType;
    public float brushThickness;
    /**
     * 0 means no simulated pressure. Any other value selects stronger width factors and, for brush
     * types 3 and 4, three times as many scatter tries.
     */
    public int press_type = 0;

    static {
        ajc$preClinit();
    }


    public enum VideoType {
        Time_10, Time_15, Time_None
    }

    /**
     * gangbidata_X and gangbidata_Y are made to refer to the X1/Y1 arrays, so the shift below also
     * changes X1/Y1. Field initializers run before this body, so the arrays are already filled.
     * Each outline point moves by (-40, -25); for example (77, 35) becomes (37, 10), so the
     * outline sits around the pen point.
     */
    public ReplayDrawUtil() {
        // 使用第二组笔锋轮廓，并以落笔点为中心
        gangbidata_X = gangbidata_X1;
        gangbidata_Y = gangbidata_Y1;
        for (int i = 0; i < gangbidata_X.length; i++) {
            gangbidata_X[i] -= 40;
            gangbidata_Y[i] -= 25;
        }
        // Read once here; setBrushType uses it to choose the base stroke width.
        xdpi = QsHelper.getApplication().getResources().getDisplayMetrics().xdpi;
    }

    /**
     * Called from the static initializer. It builds the join point static part that ThreadAspect
     * receives with each doReplay call.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("ReplayDrawUtil.java", ReplayDrawUtil.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "doReplay", "com.prinerex.bookdetail.utils.ReplayDrawUtil",
                        "java.lang.String:java.lang.String:com.prinerex.bookdetail.utils.ReplayDrawUtil$VideoType:java.util.ArrayList:com.prinerex.local.fontxml.LocalFontXml:com.prinerex.commonlogic.FontLogicVideo:java.lang.String:com.prinerex.bookdetail.utils.ReplayDrawUtil$DrawListener",
                        "bookId:bookMusicId:videoType:characterInfos:fontXml:logicVideo:bgFilePath:listener", "", "void"), 264);
    }

    public static ReplayDrawUtil getInstance() {
        if (instance == null) {
            instance = new ReplayDrawUtil();
        }
        return instance;
    }

    /**
     * Deletes the cached frames only when the directory exists and has entries. This forces the
     * next doReplay to draw all frames again.
     */
    public static void clearFileTemp() {
        File mSaveDir = new File(Dir_SavePath);
        if (mSaveDir.exists() && mSaveDir.listFiles() != null && mSaveDir.listFiles().length > 0) {
            FileUtils.deleteFile(mSaveDir, false);
        }
    }

    /**
     * Returns at once: ThreadAspect.onWorkExecutor runs the closure on a work thread, as the
     * annotation declares. The order of the state array must match the casts in
     * ReplayDrawUtil$AjcClosure1.run. Any Throwable is rethrown unchanged through rethrow$.
     */
    @ThreadPoint(ThreadType.WORK)
    public void doReplay(String bookId, String bookMusicId, VideoType videoType, ArrayList<FontCharacterInfo> characterInfos, Template fontXml, DocumentManager logicVideo, String bgFilePath, DrawListener listener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{bookId, bookMusicId, videoType, characterInfos, fontXml, logicVideo, bgFilePath, listener});
            // 通过ThreadAspect在工作线程执行回放
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] state = {this, bookId, bookMusicId, videoType, characterInfos, fontXml, logicVideo, bgFilePath, listener, joinPoint};
            aspect.onWorkExecutor(new ReplayDrawUtil$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Replay body. Stores the inputs in fields, sizes the canvas and either reuses cached frames
     * or draws every character. It then saves a last frame, frees the bitmaps and starts encoding
     * with logo frames. Any Throwable frees the bitmaps and reports failed.
     */
    public static final void doReplay_aroundBody0(ReplayDrawUtil util, String bookId, String bookMusicId, VideoType videoType, ArrayList characterInfos, Template fontXml, DocumentManager logicVideo, String bgFilePath, DrawListener listener, JoinPoint joinPoint) {
        util.mTimeStartTemp = System.currentTimeMillis();
        util.mVideoType = videoType;
        util.mBookId = bookId;
        util.mBookMusicId = bookMusicId;
        // Reset because the shared instance keeps the count from the previous replay, and replay's
        // frame test depends on it.
        util.mCountDrawingPoint = 0;

        util.mCharacters = characterInfos;
        util.mFontXmlInfo = fontXml;
        util.mLogicVideo = logicVideo;
        util.mListener = listener;

        try {
            // Must run after mCharacters and mLogicVideo are set and before any drawing. It fills
            // mPointsCount and mCountRate, which replay's frame test reads.
            util.initVideoInfo();
            // The video side is the smaller of the screen width and Width_Video. A narrower screen
            // lowers the static Width_Video itself, and that value stays for later replays.
            // Example: a 1080 screen gives 720; a 600 screen gives 600 and sets Width_Video to
            // 600.
            int videoSize = ScreenUtils.getScreenWidth();
            if (videoSize > Width_Video) {
                videoSize = Width_Video;
            } else {
                Width_Video = videoSize;
            }
            L.e("test", "pic Canvas Size Width =" + videoSize);

            // Cached frames skip all drawing and go straight to encoding, without logo frames and
            // with mIsNeedOutputPics false.
            File mSaveDir = new File(Dir_SavePath);
            if (mSaveDir.exists() && mSaveDir.listFiles() != null && mSaveDir.listFiles().length > 0) {
                util.mIsNeedOutputPics = false;
                util.onPicsOutputFinished(false);
                return;
            }
            util.mIsNeedOutputPics = true;
            util.mCountPics = 0;

            util.mPaintBitmap = new Paint();
            util.mPaintBitmap.setAntiAlias(true);
            util.mPaintBitmap.setFilterBitmap(true);
            util.mPaintBitmap.setDither(true);

            util.mPaintClear = new Paint();
            // With CLEAR, drawing a bitmap erases the destination under the drawn area; replay
            // uses this before redrawing the same region.
            util.mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            util.mBitmapMain = Bitmap.createBitmap(videoSize, videoSize, Bitmap.Config.ARGB_4444);
            util.mCanvasMain = new Canvas(util.mBitmapMain);
            util.mBitmapMainBg = Bitmap.createBitmap(videoSize, videoSize, Bitmap.Config.ARGB_4444);
            util.mCanvasMainBg = new Canvas(util.mBitmapMainBg);
            // The background is decoded at about the video size and later drawn at (0, 0) under
            // each frame.
            util.mBitmapBg = ImageUtils.decodeSampledBitmap(bgFilePath, videoSize, videoSize);

            util.mBitmaps = new Bitmap[util.mCharacters.size()];
            util.mCanvases = new Canvas[util.mCharacters.size()];
            util.mMatrixs = new Matrix[util.mCharacters.size()];

            // Character positions and widths are in a 640-unit layout. Example: videoSize 720
            // gives scale 1.125, so x = 100 maps to 112 and width 200 maps to 225.
            float scale = videoSize / 640.0f;
            for (int i = 0; i < util.mCharacters.size(); i++) {
                FontCharacterInfo info = util.mCharacters.get(i);
                int x = (int) (info.x * scale);
                int y = (int) (info.y * scale);
                int width = (int) (info.width * scale);
                // Each character gets its own square bitmap, as wide as its scaled width, into
                // which its strokes are replayed.
                util.mBitmaps[i] = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
                util.mCanvases[i] = new Canvas(util.mBitmaps[i]);

                util.mMatrixs[i] = new Matrix();
                util.mMatrixs[i].postTranslate(x, y);

                // Rotates by the negative angle around the centre of the character square, after
                // the translation, so the character turns in place.
                if (info.rotation - 0.0f != 0) {
                    util.mMatrixs[i].postRotate(-info.rotation, x + width / 2, y + width / 2);
                }
            }

            util.mMatrixMain = new Matrix();
            // Scales the whole layout about the canvas centre, then shifts it by the layout
            // offsets scaled the same way as the characters.
            if (util.mFontXmlInfo.scale - 0.0f != 0) {
                util.mMatrixMain.postScale(util.mFontXmlInfo.scale, util.mFontXmlInfo.scale, videoSize / 2, videoSize / 2);
            }
            util.mMatrixMain.postTranslate((int) (util.mFontXmlInfo.offsetX * scale), (int) (util.mFontXmlInfo.offsetY * scale));

            // Characters are replayed in list order. Each call can write frames, so frame numbers
            // grow across characters.
            for (int i = 0; i < util.mCharacters.size(); i++) {
                util.mReplayCurrentPosition = i;
                util.setVideoShow(i, util.mLogicVideo.getWords(), util.mCharacters.get(util.mReplayCurrentPosition).n_character_id);
            }
            // Saves the final composite. replay ends by compositing without saving, so the
            // finished writing reaches the video even when the last point was not on a frame
            // boundary.
            util.getOnePic();
            util.release();

            util.onPicsOutputFinished(true);
        } catch (Throwable e) {
            e.printStackTrace();
            util.release();
            if (util.mListener != null) util.mListener.failed();
        }
    }

    /**
     * The name is the bare number, so frames are 1.jpg, 2.jpg and so on. onPicsOutputFinished
     * builds names the same way when it shifts them.
     */
    private String getLengthedFileName(int i) {
        return "" + i;
    }

    private void getOnePic() {
        try {
            // A scaled copy is made only when the frame width differs from Width_Video. The copy
            // is recycled right after saving.
            if (mBitmapMainBg.getWidth() != Width_Video) {
                Matrix m = new Matrix();
                float scale = (float) Width_Video / mBitmapMainBg.getWidth();
                m.setScale(scale, scale);
                Bitmap bmpTemp = Bitmap.createBitmap(mBitmapMainBg, 0, 0, mBitmapMainBg.getWidth(), mBitmapMainBg.getHeight(), m, false);

                ImageUtils.saveJpeg(bmpTemp, Dir_SavePath + getLengthedFileName(mCountPics + 1) + ".jpg", 100);
                bmpTemp.recycle();
            } else {
                ImageUtils.saveJpeg(mBitmapMainBg, Dir_SavePath + getLengthedFileName(mCountPics + 1) + ".jpg", 100);
            }
            mCountPics++;
            if (mListener != null) {
                // The progress fraction stays within 0 to 50. Example: 100 of 200 expected frames
                // gives 25. Once mCountPics reaches mCountPicsShouldBe it stays 50, which also
                // avoids dividing by a zero expected count.
                int progress = mCountPics < mCountPicsShouldBe ? mCountPics * Percent_PicOutput / mCountPicsShouldBe : Percent_PicOutput;
                mListener.onProgress(progress);
            }
        } catch (Exception e) {
            // A failed save is only printed. mCountPics is then not advanced, so the next frame
            // reuses the same number.
            e.printStackTrace();
        }
    }


    /**
     * Sets Count_One_Word from the character count: up to 5 gives 65, 6 to 10 gives 40, 11 to 28
     * gives 20, 29 to 40 gives 15, and more than 40 gives 10. It then totals every stored point to
     * choose mCountRate.
     */
    private int initVideoInfo() {
        Count_One_Word = 65;
        if (mCharacters.size() > 5)
            Count_One_Word = 40;
        if (mCharacters.size() > 10)
            Count_One_Word = 20;
        if (mCharacters.size() > 28)
            Count_One_Word = 15;
        if (mCharacters.size() > 40)
            Count_One_Word = 10;


        int canvasSize = 1000;
        mPointsCount = 0;

        // Document layout read here and in replay. The optional key canvasSize holds the size;
        // works maps "word<id>" to a map with stroksCount and the lists Stroke1 to StrokeN.
        Map docInfo = mLogicVideo.getWords();
        if (docInfo.containsKey("canvasSize")) {
            canvasSize = Integer.parseInt(docInfo.get("canvasSize") + "");
        }
        Map works = (Map) docInfo.get("works");
        if (works != null) {
            // Parse Video info
            for (int i = 0; i < mCharacters.size(); i++) {
                int currentCharacterId = mCharacters.get(i).n_character_id;
                Map word = (Map) works.get("word" + String.valueOf(currentCharacterId));
                // A character with no entry or no stroke count adds no points.
                if (word == null) {
                    continue;
                }
                String strokeSizes = (String) word.get("stroksCount");
                if (TextUtils.isEmpty(strokeSizes)) {
                    continue;
                }
                for (int j = 1; j <= Integer.valueOf(strokeSizes); j++) {
                    String stroke = String.valueOf(j);
                    List<StoragePoint> points = (List<StoragePoint>) ((Map) works.get("word" + String.valueOf(currentCharacterId))).get("Stroke" + stroke);

                    mPointsCount += points.size();
                    Log.e("test", " onReplayPoint points count=" + points.size());
                }
            }
        }
        Log.e("test", " words count=" + mCharacters.size() + "   point counts=" + mPointsCount);
        // mCountRate is the ceiling of points divided by the frame target. Example: 12 characters
        // times 20 gives a target of 240. With 1000 points that is 1000/240 = 4, with remainder
        // 40, so the rate is 5 and about 200 frames are expected. At or under the target, every
        // point gets a frame.
        if (mPointsCount > mCharacters.size() * Count_One_Word) { //图片帧数目标为mCharacters.size() * Count_One_Word
            mCountRate = mPointsCount / (mCharacters.size() * Count_One_Word) + (mPointsCount % (mCharacters.size() * Count_One_Word) > 0 ? 1 : 0);
            Log.e("test", "point counts 需要每  " + mCountRate + "   个点，绘制一帧图像");
            mCountPicsShouldBe = mPointsCount / mCountRate;
        } else {
            mCountRate = 1;
            mCountPicsShouldBe = mPointsCount;
        }
        // Returns the stored canvas size, or 1000 when the document has none.
        return canvasSize;
    }


    /**
     * Optionally puts the logo frames first, looks up background music, and starts
     * VideoMakeHelper. The fixed-length types ask for a 10- or 15-second video; the others use a
     * frame rate from getRateByVideoType. Encoder callbacks are passed on to mListener.
     */
    private void onPicsOutputFinished(boolean isVideoNeedLogo) throws Exception {
        mTimePicOutTemp = System.currentTimeMillis() - mTimeStartTemp;
        File[] mCurrentFiles = new File(Dir_SavePath).listFiles();
        // Counted before the logo frames are added, so it covers only the replay frames.
        int pics_copy_size = mCurrentFiles.length;
        if (isVideoNeedLogo) { //视频增加logo：视频图依次后移，再把片头帧拷贝到最前面
            long timeStart = System.currentTimeMillis(), timeTemp;
            // Renames from the highest number down, so no target name is still held by a frame not
            // yet moved. Example with 3 frames: 3 becomes 76, then 2 becomes 75, then 1 becomes
            // 74, freeing 1 to 73 for the logo.
            for (int i = mCurrentFiles.length; i > 0; i--) {
                new File(Dir_SavePath + getLengthedFileName(i) + ".jpg").renameTo(new File(Dir_SavePath + getLengthedFileName(i + LogoVideo_Res_Size) + ".jpg"));
            }
            L.e("test", "重命名耗时：" + (System.currentTimeMillis() - timeStart));

            timeTemp = System.currentTimeMillis();
            for (int i = 1; i <= LogoVideo_Res_Size; i++) { //copy asset dir
                FileUtils.copyAssetToFile("image/" + i + ".jpg", new File(Dir_SavePath + getLengthedFileName(i) + ".jpg"));
            }
            L.e("test", "logo 帧 拷贝耗时：" + (System.currentTimeMillis() - timeTemp));
        }
        // Fixed-length videos hand the frame directory and a duration to photo2VideoTimeLimit
        // instead of a frame rate.
        if (mVideoType == VideoType.Time_15 || mVideoType == VideoType.Time_10) {
            int rate = 0;
            MusicModel mMusicModel = null;
            // Music is attached only when the track record exists and its download is complete.
            // Otherwise null is passed.
            if (!TextUtils.isEmpty(mBookMusicId)) {
                MusicModel temp = MusicManager.getInstance().queryByKey(mBookMusicId);
                if (temp != null && temp.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                    mMusicModel = temp;
                }
            }
            int time_limit = mVideoType == VideoType.Time_15 ? 15 : 10;
            VideoMakeHelper.getInstance().photo2VideoTimeLimit(new File(Dir_SavePath), mMusicModel != null ? new File(mMusicModel.getAltFilePath()) : null,
                    getVideoFilePath(mBookId, mVideoType), time_limit, new VideoMakeHelper.OnVideoMakeCallback() {
                        @Override
                        public void onFailure() {
                            if (mListener != null) {
                                mListener.failed();
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onProgress(int progress) {
                            if (mListener != null) {
                                // Example: encoder progress 50 maps to 50 + 50*49/100 = 74 after
                                // fresh frames, and to 50*99/100 = 49 for reused frames.
                                if (mIsNeedOutputPics) {
                                    mListener.onProgress(Percent_PicOutput + progress * Percent_VideoOutput / 100);
                                } else {
                                    mListener.onProgress(progress * Percent_VideoOutput_All / 100);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (mListener != null) {
                                // When logging is on, the frame count is read back from the
                                // directory and 500 ms is subtracted from the total time.
                                // Otherwise the count is reported as 0.
                                if (QsHelper.isLogOpen()) {
                                    int total_pics = new File(Dir_SavePath).listFiles().length;
                                    mListener.onProgress(100);
                                    mListener.finished(getVideoFilePath(mBookId, mVideoType), total_pics, System.currentTimeMillis() - mTimeStartTemp - 500, mTimePicOutTemp, rate);
                                } else {
                                    mListener.onProgress(100);
                                    mListener.finished(getVideoFilePath(mBookId, mVideoType), 0, System.currentTimeMillis() - mTimeStartTemp, mTimePicOutTemp, rate);
                                }
                            }
                        }
                    });
        } else {
            // The frame count includes the logo frames when they were added. Any rate below 25 is
            // raised to 25.
            int rate = getRateByVideoType(mVideoType, pics_copy_size + (isVideoNeedLogo ? LogoVideo_Res_Size : 0));
            if (rate < 25)
                rate = 25;

            MusicModel mMusicModel = null;
            if (!TextUtils.isEmpty(mBookMusicId)) {
                MusicModel temp = MusicManager.getInstance().queryByKey(mBookMusicId);
                if (temp != null && temp.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                    mMusicModel = temp;
                }
            }
            // A final copy so the anonymous callback can report the rate that was used.
            final int finalRate = rate;
            VideoMakeHelper.getInstance().photo2Video(new File(Dir_SavePath),
                    mMusicModel != null ? new File(mMusicModel.getAltFilePath()) : null,
                    getVideoFilePath(mBookId, mVideoType), rate, new VideoMakeHelper.OnVideoMakeCallback() {
                        @Override
                        public void onFailure() {
                            if (mListener != null) {
                                mListener.failed();
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onProgress(int progress) {
                            if (mListener != null) {
                                if (mIsNeedOutputPics) {
                                    mListener.onProgress(Percent_PicOutput + progress * Percent_VideoOutput / 100);
                                } else {
                                    mListener.onProgress(progress * Percent_VideoOutput_All / 100);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (mListener != null) {
                                if (QsHelper.isLogOpen()) {
                                    int total_pics = new File(Dir_SavePath).listFiles().length;
                                    mListener.onProgress(100);
                                    mListener.finished(getVideoFilePath(mBookId, mVideoType), total_pics, System.currentTimeMillis() - mTimeStartTemp - 500, mTimePicOutTemp, finalRate);
                                } else {
                                    mListener.onProgress(100);
                                    mListener.finished(getVideoFilePath(mBookId, mVideoType), 0, System.currentTimeMillis() - mTimeStartTemp, mTimePicOutTemp, finalRate);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Default rate: the ceiling of 1000 / (20 * mCountRate). Example: rate 1 gives 50, and rate 3
     * gives 1000/60 = 16 with a remainder, so 17. The fixed-length types instead take the ceiling
     * of frames per second over 10 or 15 seconds.
     */
    private int getRateByVideoType(VideoType type, int pics) {
        int rate = 1000 / (20 * mCountRate) + (1000 % (20 * mCountRate) > 0 ? 1 : 0);
        switch (type) {
            case Time_15:
                rate = pics / 15 + (pics % 15 > 0 ? 1 : 0);
                break;
            case Time_10:
                rate = pics / 10 + (pics % 10 > 0 ? 1 : 0);
                break;
        }
        return rate;
    }

    /**
     * Saves to DCIM/Camera by default. Some ROMs or manufacturers use their own camera folder,
     * chosen only when it exists. The file name carries the book id and a suffix for the 10- or
     * 15-second types.
     */
    public static File getVideoFilePath(String bookId, VideoType videotype) {
        String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/Camera";
        L.e("test", "android Build.MANUFACTURER=" + Build.MANUFACTURER);
        if (RomUtil.isSpecialRom() || Build.MANUFACTURER != null && Build.MANUFACTURER.equals("Meizu")) {
            File videoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/Video");
            if (videoDir.exists()) {
                videoPath = videoDir.getAbsolutePath();
            }
        } else if (RomUtil.isSpecialRomAlt() || Build.MANUFACTURER != null && (Build.MANUFACTURER.contains("Vivo") || Build.MANUFACTURER.contains("vivo"))) {
            File videoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/相机");
            if (videoDir.exists()) {
                videoPath = videoDir.getAbsolutePath();
            }
        }
        if (videotype == VideoType.Time_15) {
            return new File(videoPath + "/mrwrite_video_15s_" + bookId + ".mp4");
        } else if (videotype == VideoType.Time_10) {
            return new File(videoPath + "/mrwrite_video_10s_" + bookId + ".mp4");
        }
        return new File(videoPath + "/mrwrite_video_" + bookId + ".mp4");
    }

    /**
     * Frees every bitmap after frame output or on failure, so the canvases must not be used
     * afterwards. Exceptions are only printed, so this call never throws.
     */
    private void release() {
        try {
            if (mBitmapBg != null) mBitmapBg.recycle();
            if (mBitmapMainBg != null) mBitmapMainBg.recycle();
            if (mBitmapMain != null) mBitmapMain.recycle();
            for (Bitmap mBitmap : mBitmaps) {
                mBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replays one character's stored strokes into its bitmap and saves frames along the way.
     * fontSize is that bitmap's width, which rescales the stored coordinates.
     */
    private synchronized void replay(Map Docinfo, int n_character_id, int fontSize) {
        float scale = 1.0f; //字体缩放
        float deviceXdpi = 1.0f; //xdpi
        float deviceYdpi = 1.0f; //ydpi

        if (Docinfo.containsKey("canvasSize")) { //上传时canvasSize大小和下载时画布的大小可能不同，需要适配
            // Example: a 225-pixel character bitmap and a stored canvasSize of 1000 give a scale
            // of 0.225 for every coordinate and width.
            scale = (float) fontSize / Float.parseFloat(Docinfo.get("canvasSize") + "");
        }
        if (Docinfo.containsKey("deviceXdpi")) {
            deviceXdpi = Float.parseFloat(Docinfo.get("deviceXdpi") + "");
        }
        if (Docinfo.containsKey("deviceYdpi")) {
            deviceYdpi = Float.parseFloat(Docinfo.get("deviceYdpi") + "");
        }

        Map works = (Map) Docinfo.get("works"); //笔画数据
        if (works != null && works.containsKey("word" + String.valueOf(n_character_id))) {
            // 获取文字详情（包括笔画数及每一划的所有点）
            String strokeSizes = (String) ((Map) works.get("word" + String.valueOf(n_character_id))).get("stroksCount");
            String mcolor = (String) ((Map) works.get("word" + String.valueOf(n_character_id))).get("brushColour");
            String mbrushtype = (String) ((Map) works.get("word" + String.valueOf(n_character_id))).get("brushType");
            if (TextUtils.isEmpty(strokeSizes)) {
                return;
            }
            if (!TextUtils.isEmpty(mcolor)) {
                // A stored colour is parsed as a decimal integer and replaces the colour that
                // setWritingView set.
                mPaint.setColor(Integer.valueOf(mcolor));
            }
            try {
                // For brush types 3, 4 and 6 the stroke width becomes the thickness times scale.
                // Type 5 also writes the scaled thickness back into brushThickness, which sizes
                // its scatter radius. An unparsable type keeps the current brushType.
                int brushtype = Integer.valueOf(mbrushtype);
                if (brushtype == 4 || brushtype == 3 || brushtype == 6) {
                    mPaint.setStrokeWidth(brushThickness * scale);
                } else if (brushtype == 5) {
                    mPaint.setStrokeWidth(brushThickness * scale);
                    brushThickness = brushThickness * scale;
                }
                brushType = brushtype;
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int j = 1; j <= Integer.valueOf(strokeSizes); j++) {
                String stroke = String.valueOf(j);
                List<StoragePoint> points = (List<StoragePoint>) ((Map) works.get("word" + String.valueOf(n_character_id))).get("Stroke" + stroke);

                // Each step draws the segment from point k-1 to point k, starting at k = 2. A
                // stroke with fewer than 3 points draws nothing and advances no counter.
                for (int k = 2; k < points.size(); k += 1) {
                    StoragePoint pointNow = points.get(k);
                    StoragePoint pointBefore = points.get(k - 1);
                    float point_x = pointNow.getPoint_x() * scale;
                    float point_y = pointNow.getPoint_y() * scale;
                    float point_w = pointNow.getPoint_w() * scale;
                    float point_x_before = pointBefore.getPoint_x() * scale;
                    float point_y_before = pointBefore.getPoint_y() * scale;
                    float point_w_before = pointBefore.getPoint_w() * scale;
                    StoragePoint point = new StoragePoint(point_x, point_y, point_w);
                    StoragePoint pre_point = new StoragePoint(point_x_before, point_y_before, point_w_before);
                    // Brush types 3 to 6 use the textured drawing; any other type uses the smooth
                    // six-part path in replaydraw.
                    if (brushType == 4 || brushType == 3 || brushType == 6 || brushType == 5) {
                        replaydrawNew(brushType, point, pre_point, deviceXdpi, deviceYdpi, scale);
                    } else {
                        replaydraw(point, pre_point);
                    }


                    //每rate个点绘制一帧图像
                    if ((mCountDrawingPoint % mCountRate == 0) || mCountDrawingPoint >= mPointsCount - 1) {
                        //绘制一帧图像
                        mCanvasMain.drawBitmap(mBitmaps[mReplayCurrentPosition], mMatrixs[mReplayCurrentPosition], mPaintClear);
                        mCanvasMain.drawBitmap(mBitmaps[mReplayCurrentPosition], mMatrixs[mReplayCurrentPosition], mPaintBitmap);// 画入上个指定颜色的字

                        // Rebuilds the frame by clearing the main area, drawing the background,
                        // and drawing the main layout through mMatrixMain.
                        mCanvasMainBg.drawBitmap(mBitmapMain, mMatrixMain, mPaintClear);// 清除上一画幅
                        mCanvasMainBg.drawBitmap(mBitmapBg, 0, 0, mPaintBitmap);
                        mCanvasMainBg.drawBitmap(mBitmapMain, mMatrixMain, mPaintBitmap);// 画入上个指定颜色的字
                        getOnePic();
                        L.e("test", "getOnePic  mCountDrawingPoint=" + mCountDrawingPoint + "   mPointsCount=" + mPointsCount + "   j=" + k + "  allsize=" + points.size());
                    } else {
                          L.i("test", "mCountDrawingPoint=" + mCountDrawingPoint + "   mPointsCount=" + mPointsCount + "   j=" + k + "  allsize=" + points.size());
                    }
                    mCountDrawingPoint++;
                }
            }
        }
        //把当前字的最终笔画画入主画布
        mCanvasMain.drawBitmap(mBitmaps[mReplayCurrentPosition], mMatrixs[mReplayCurrentPosition], mPaintClear);
        mCanvasMain.drawBitmap(mBitmaps[mReplayCurrentPosition], mMatrixs[mReplayCurrentPosition], mPaintBitmap);// 画入上个指定颜色的字
        mCanvasMainBg.drawBitmap(mBitmapMain, mMatrixMain, mPaintClear);// 清除上一画幅
        mCanvasMainBg.drawBitmap(mBitmapBg, 0, 0, mPaintBitmap);
        mCanvasMainBg.drawBitmap(mBitmapMain, mMatrixMain, mPaintBitmap);// 画入上个指定颜色的字
    }


    /**
     * p2 is the previous point and p1 the current one. The segment is split into six straight
     * pieces, since each control point equals its start. Width grows linearly: from 4 to 10 gives
     * pieces of width 5, 6, 7, 8, 9, 10.
     */
    private void replaydraw(StoragePoint p1, StoragePoint p2) {
        float p1x = p2.getPoint_x(), p1y = p2.getPoint_y(), p1w = p2.getPoint_w();
        float p2x = p1.getPoint_x(), p2y = p1.getPoint_y(), p2w = p1.getPoint_w();
        float v = (-p1w + p2w) / 6, vx = (-p1x + p2x) / 6, vy = (-p1y + p2y) / 6;// 计算参数
        for (int i = 0; i < 6; i++) {
            mPath.moveTo(p1x + i * vx, p1y + i * vy);
            mPath.quadTo(p1x + i * vx, p1y + i * vy, p1x + (i + 1) * vx, p1y + (i + 1) * vy);
            mPaint.setStrokeWidth(p1w + (i + 1) * v);
            mPaint.getPathEffect();//获取边角
            mCanvases[mReplayCurrentPosition].drawPath(mPath, mPaint);
            mPath.reset();
        }
    }

    /**
     * Upper bound on the video side, lowered by doReplay on narrow screens.
     */
    public static int Width_Video = 720;
    public int firstDownTianChong_b;
    /**
     * setWritingView recomputes it from the brush thickness. replaydrawNew divides it by the
     * segment length to get the scatter tries per step.
     */
    public int tianchong_b = 70;//落笔填充密度，随笔画大小变化
    public int tianchong_a = 2;//两点间填充密度，数字越大填充越稀疏

    /**
     * Outline points for the brush type 6 stamp. The constructor replaces these with the X1/Y1
     * arrays after shifting them.
     */
    public int[] gangbidata_X = new int[]{0, 18, 36, 54, 72, 68, 64, 60, 45, 30, 15, 0};

    public int[] gangbidata_Y = new int[]{0, 5, 10, 15, 20, 32, 44, 56, 42, 28, 14, 0};

    public int[] gangbidata_X1 = new int[]{0, 22, 40, 58, 73, 77, 71, 60, 40, 24, 10, 0};

    public int[] gangbidata_Y1 = new int[]{0, 1, 4, 9, 18, 35, 50, 58, 50, 37, 19, 0};

    /**
     * Reference x and y dpi. Drawn coordinates are divided by these and multiplied by the dpi
     * stored in the document.
     */
    public static float cxdpi_xiaomi3 = 442.452f;
    public static float cydpi_xiaomi3 = 443.345f;

    public float xdpi = 0;
    /**
     * Fixed seed, so a new instance repeats the same scatter sequence. The shared instance carries
     * the sequence on across replays.
     */
    public Random rr = new Random(10);


    /**
     * Fills the segment from preEndPoint to pointNow in cha steps. At each step it places a
     * texture for the brush type: scattered dots for type 5, dots and curved strokes for types 3
     * and 4, or an outline stamp for type 6. scale is not used inside.
     */
    private void replaydrawNew(int brushtype, StoragePoint pointNow, StoragePoint preEndPoint, float deviceXdpi,float deviceYdpi,float scale) {
        float p1x = preEndPoint.getPoint_x(), p1y = preEndPoint.getPoint_y(), p1w = preEndPoint.getPoint_w();
        float p2x = pointNow.getPoint_x(), p2y = pointNow.getPoint_y(), p2w = pointNow.getPoint_w();
        float differx = Math.abs(p1x - p2x);
        float differy = Math.abs(p1y - p2y);
        // The step count is the Manhattan length divided by tianchong_a, limited to 2 to 100.
        // Example: dx 30 and dy 20 with tianchong_a 2 give 25 steps.
        int fenshu = (int) (differx + differy);
        int cha = fenshu / tianchong_a;
        if (cha <= 2) {
            cha = 2;
        } else if (cha > 100)
            cha = 100;

        float w_change = 1.0f;

        // w_change widens strokes going down-right and narrows strokes going left. The threshold
        // is 8 for type 6 and 3 otherwise, and nonzero press_type makes both factors stronger. It
        // is applied to t_width only for types other than 6.
        if (brushtype == 6) {
            if (press_type == 0) {

                if ((p2x - p1x) > 8 && (p2y - p1y) > 8) {//右下方的笔锋加粗
                    w_change = 1.5f;
                }
                if ((p2x - p1x) < -8 && (p2y - p1y) > -8) {//左下的笔锋变细
                    w_change = 0.75f;
                }
            } else {

                if ((p2x - p1x) > 8 && (p2y - p1y) > 8) {//右下方的笔锋加粗
                    w_change = 1.7f;
                }
                if ((p2x - p1x) < -8 && (p2y - p1y) > -8) {//左下的笔锋变细
                    w_change = 0.6f;
                }
            }

        } else {
            if (press_type == 0) {

                if ((p2x - p1x) > 3 && (p2y - p1y) > 3) {//右下方的笔锋加粗
                    w_change = 1.5f;
                }
                if ((p2x - p1x) < -3 && (p2y - p1y) > -3) {//左下的笔锋变细
                    w_change = 0.75f;
                }
            } else {

                if ((p2x - p1x) > 3 && (p2y - p1y) > 3) {//右下方的笔锋加粗
                    w_change = 1.7f;
                }
                if ((p2x - p1x) < -3 && (p2y - p1y) > -3) {//左下的笔锋变细
                    w_change = 0.6f;
                }
            }
        }

        for (int t = 1; t < cha + 1; t++) {

            // Linear interpolation from p1 toward p2 at t/cha, so the last step lands exactly on
            // pointNow, with width interpolated the same way.
            float vx = p1x - ((float) t / cha) * (p1x - p2x);
            float t_width = p1w - ((float) t / cha) * (p1w - p2w);
            float vy = p1y - ((float) t / cha) * (p1y - p2y);

            if (brushtype != 6) {
                t_width = t_width * w_change;
            }

            // getDistance already returns the length, so this is sqrt(length * 0.625). Example:
            // length 40 gives height 5. With tianchong_b 70 that is 70/6 = 11 tries, never fewer
            // than 5.
            float distance = (float) Math.sqrt(getDistance(p1x, p1y, p2x, p2y) / 160000.0f * 100000);
            int height = (int) distance;
            int jiange = tianchong_b / (height + 1);
            if (jiange < 5)
                jiange = 5;
            if (brushtype == 5) {
                // About 30 percent of the tries draw a dot at a random spot inside a circle whose
                // radius is three times brushThickness.
                for (int k = 0; k < jiange; k++) {
                    if (rr.nextDouble() > 0.7) {
                        double rand1 = rr.nextDouble() * 13;//获取0到13之间的随机数
                        if (rr.nextDouble() > 0.5)
                            rand1 = 0 - rand1;
                        double rand2 = Math.sqrt(13 * 13 - rand1 * rand1) * rr.nextDouble();//落在半径13的圆内
                        if (rr.nextDouble() > 0.5)
                            rand2 = 0 - rand2;
                        float dis = brushThickness;
                        float x = (float) (vx + (dis * 3) * rand1 / 13 * (1)) / cxdpi_xiaomi3 * deviceXdpi;
                        float y = (float) (vy + (dis * 3) * rand2 / 13 * (1)) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvases[mReplayCurrentPosition].drawPoint(x, y, mPaint);//画点

                    }
                }
            } else if (brushtype == 4) {
                // Types 3 and 4 share this shape. About 30 percent of tries scatter a dot inside a
                // half disc on the positive-x side. The rest place a dot in a curved band for x
                // from -40 to 0, scaled by t_width and by the character-to-layout width ratio.
                if (press_type != 0)
                    jiange = jiange * 3;//模拟压感，落笔时分散开了
                float scale_intial = (float) (mBitmaps[mReplayCurrentPosition].getWidth()) / (float) mBitmapMain.getWidth();//自定义画布和初始画布的差别
                for (int k = 0; k < jiange; k++) {
                    //散点
                    if (rr.nextDouble() > 0.7) {
                        double rand1 = rr.nextDouble() * 13;//获取0到13之间的随机数
                        double rand2 = Math.sqrt(13 * 13 - rand1 * rand1) * rr.nextDouble();//落在半径13的圆内
                        if (rr.nextDouble() > 0.5)
                            rand2 = 0 - rand2;
                        float x = (float) (vx + t_width * rand1 / 13 * scale_intial) / cxdpi_xiaomi3 * deviceXdpi;
                        float y = (float) (vy + (rand2 / 13 * t_width * scale_intial)) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvases[mReplayCurrentPosition].drawPoint(x, y, mPaint);//画点
                    } else {

                        //曲线
                        double rand1 = rr.nextDouble() * (0 - 40);
                        double run2 = rand1 * rand1 * 0.01852;//抛物线
                        double rand2 = (run2 - 13 + ((0 - 0.005165) * rand1 * rand1 - 0.4508 * rand1 + 26 - run2) * rr.nextDouble()) * (0 - 1);

                        double distance2 = Math.sqrt(rand1 * rand1 + rand2 * rand2);
                        float x = (float) (vx + rand1 / 13 * t_width * scale_intial) / cxdpi_xiaomi3 * deviceXdpi;
                        float y = (float) (vy + rand2 / 13 * t_width * scale_intial) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvases[mReplayCurrentPosition].drawPoint(x, y, mPaint);
                    }
                }
            } else if (brushtype == 3) {
                if (press_type != 0)
                    jiange = jiange * 3;//模拟压感，落笔时分散开了
                float scale_intial = (float) (mBitmaps[mReplayCurrentPosition].getWidth()) / (float) mBitmapMain.getWidth();//自定义画布和初始画布的差别
                for (int k = 0; k < jiange; k++) {
                    //散点
                    if (rr.nextDouble() > 0.7) {
                        double rand1 = rr.nextDouble() * 13;//获取0到13之间的随机数
                        double rand2 = Math.sqrt(13 * 13 - rand1 * rand1) * rr.nextDouble();//落在半径13的圆内
                        if (rr.nextDouble() > 0.5)
                            rand2 = 0 - rand2;
                        float x = (float) (vx + t_width * rand1 / 13 * scale_intial) / cxdpi_xiaomi3 * deviceXdpi;
                        float y = (float) (vy + (rand2 / 13 * t_width * scale_intial)) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvases[mReplayCurrentPosition].drawPoint(x, y, mPaint);//画点
                    } else {

                        //曲线
                        double rand1 = rr.nextDouble() * (0 - 40); //x-40到0之间
                        double run2 = rand1 * rand1 * 0.01852;
                        // Unlike type 4, this curve's upper bound has no linear term and a
                        // positive square term, which changes the band's shape.
                        double rand2 = (run2 - 13 + (0.005165 * rand1 * rand1 + 26 - run2) * rr.nextDouble()) * (0 - 1);
                        double distance2 = Math.sqrt(rand1 * rand1 + rand2 * rand2); //开平方求距离
                        float x = (float) (vx + rand1 / 13 * t_width * scale_intial) / cxdpi_xiaomi3 * deviceXdpi;
                        float y = (float) (vy + rand2 / 13 * t_width * scale_intial) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvases[mReplayCurrentPosition].drawPoint(x, y, mPaint);
                    }
                    //画笔间距
                    mPaint.getPathEffect();
                }
            } else if (brushtype == 6) {
                Path path = new Path();
                path.reset();
                // The stamp width is kept between 1.1 and the width at the segment start. The
                // outline is scaled by t_width / 30; for example a width of 15 halves it, putting
                // the point (37, 10) at (vx + 18.5, vy + 5).
                if (t_width > p1w)
                    t_width = p1w;
                if ((t_width - 1.1f) < 0) {
                    t_width = 1.1f;
                }
                path.moveTo((vx + gangbidata_X[0] / 30.0f * t_width) / cxdpi_xiaomi3 * deviceXdpi, (gangbidata_Y[0] / 30.0f * t_width + vy) / cydpi_xiaomi3 * deviceYdpi);
                for (int p = 1; p < gangbidata_X.length; p++) {
                    path.lineTo((vx + gangbidata_X[p] / 30.0f * t_width) / cxdpi_xiaomi3 * deviceXdpi, (gangbidata_Y[p] / 30.0f * t_width + vy) / cydpi_xiaomi3 * deviceYdpi);
                }
                path.close();
                mCanvases[mReplayCurrentPosition].drawPath(path, mPaint);

            }
        }

    }

    /**
     * Euclidean distance. The square root is skipped only for identical points, whose distance is
     * 0.
     */
    public float getDistance(float fX1, float fy1, float fX2, float fy2) {
        float fDeltaX = fX1 - fX2;
        float fDeltaY = fy1 - fy2;
        float fDistance = fDeltaX * fDeltaX + fDeltaY * fDeltaY;// 计算点击位置距离
        if ((fDistance - 0) != 0.0f) {
            fDistance = (float) Math.sqrt(fDistance);
        }
        return fDistance;
    }

    /**
     * setBrushType runs first because it replaces mPaint; the colour and width set below then go
     * onto the new paint. press_type changes only for types 2 to 4 when 3D touch is supported, and
     * is 0 when it is not.
     */
    private void setWritingView(FontCharacterInfo characterInfo) {
        setBrushType(characterInfo.brushType);// 设置笔锋和点宽


        //重新设置笔画的粘贴程度
        if (ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            if (characterInfo.brushType == 2 || characterInfo.brushType == 3 || characterInfo.brushType == 4) {
                switch (characterInfo.brushPressMode) {
                    case 0:
                    default:
                        press_type = 0;
                        break;
                    case 1:
                        press_type = 1;
                        break;
                    case 2:
                        press_type = 2;
                        break;

                }
            }
        } else {
            press_type = 0;
        }

        try {
            // Color.parseColor takes strings such as #RRGGBB. An unparsable or null colour falls
            // back to black.
            mPaint.setColor(Color.parseColor(characterInfo.brushColor));
        } catch (Exception e) {
            mPaint.setColor(Color.BLACK);
            e.printStackTrace();
        }
        brushThickness = (int) BrushConfig.getBrushSize(characterInfo.brushType, (int) characterInfo.brushWidth);

        if (brushType == 4 || brushType == 3 || brushType == 6 || brushType == 5) {
            // Textured brushes keep a thickness of 5 to 30. Example: thickness 15 gives
            // tianchong_b = 30 + 15*4 = 90 and firstDownTianChong_b = 30 + 15*3 = 75.
            if (brushThickness > 30)
                brushThickness = 30;
            if (brushThickness < 5)
                brushThickness = 5;
            tianchong_b = (int) (30 + brushThickness * (120.0f) / 30.0f);
            firstDownTianChong_b = (int) (30 + brushThickness * (90.0f) / 30.0f);

        } else {
            mPaint.setStrokeWidth(brushThickness);
        }
    }

    /**
     * Creates a new Paint on each call. Type 6 fills polygons with rounded corners; the other
     * textured types stroke dots. Any other type gets a plain round-capped stroke paint.
     */
    public void setBrushType(int brushtype) {
        brushType = brushtype;
        if (brushtype == 4 || brushtype == 3 || brushtype == 6 || brushtype == 5) {
            AppLog.error("", "王五新毛笔初始化");
            mPaint = new Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);// 画笔
            mPaint.setAntiAlias(true);// 抗锯齿
            mPaint.setDither(true);// 防抖动
            mPaint.setStrokeJoin(Paint.Join.BEVEL);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            if (brushtype == 6)
                mPaint.setStyle(Paint.Style.FILL);
            else
                mPaint.setStyle(Paint.Style.STROKE);

            float inWidth = 6.0f;
            // Screens under 300 xdpi use a base width of 5, others 6.
            if (xdpi - 300 < 0)
                inWidth = 5.0f;
            if (xdpi - 180 < 0)
                inWidth = 5.0f;
            if (brushtype == 6) {
                mPaint.setPathEffect(new CornerPathEffect(10));
            }
            mPaint.setStrokeWidth(inWidth);
        } else {

            mPaint = new Paint(Paint.DITHER_FLAG);
            mPaint.setAntiAlias(true);// 抗锯齿
            mPaint.setDither(true);// 防抖动
            mPaint.setStrokeJoin(Paint.Join.BEVEL);
            mPaint.setStrokeCap(Paint.Cap.ROUND);// 笔画尖锐
            mPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Must be called after doReplay_aroundBody0 has built the per-character arrays. It clears the
     * character's bitmap, applies its brush settings and replays it at the bitmap's width.
     */
    public void setVideoShow(int position, Map Docinfo, int n_character_id) {
        mReplayCurrentPosition = position;
        if (mPath == null)
            mPath = new Path();
        mCanvases[position].drawPaint(mPaintClear);

        setWritingView(mCharacters.get(position));

        replay(Docinfo, n_character_id, mBitmaps[position].getWidth());
    }

    /**
     * Throws any Throwable, checked or not, without wrapping. The RuntimeException return type
     * only lets callers write throw rethrow$(t).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Callbacks may come from the work thread or from VideoMakeHelper's callbacks.
     */
    public interface DrawListener {
        void onProgress(int progress);

        /**
         * total_pics is 0 unless logging is on. rate is the rate passed to the encoder for
         * Time_None videos and 0 for the fixed-length types.
         */
        void finished(File videoFile, int total_pics, long total_time, long total_time_pic, int rate);

        void failed();
    }
}

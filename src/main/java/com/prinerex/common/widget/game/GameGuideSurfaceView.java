/*
 * Draws a transparent overlay above the window, where a dashed guide line grows along each stroke
 * of a word while that stroke's key points animate on top, and forwards touches to the active
 * stroke. setData posts initKeyPoint, which loads per-line-type point and frame bitmaps and builds
 * totalGuideLine, a list of StrokeInfo per word. onLineComing picks one StrokeInfo by word and
 * line index and hands it to AnimHandler, which runs on its own HandlerThread and redraws the
 * surface about every 16 ms while the line or its key point animation is active. Surface callbacks
 * toggle AnimHandler.active, pause and resume switch its state, and release quits the thread.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

import app.bitmap.GuideKeyPoint;
import app.bitmap.GuideKeyPointGroup;
import app.bitmap.StrokeInfo;
import app.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameGuideSurfaceView extends SurfaceView implements GameRecyclable, SurfaceHolder.Callback {
    public static final String TAG = "GameGuideSurfaceView";
    /**
     * drawFrame is only called from this handler's handleMessage, so all drawing happens on
     * handlerThread.
     */
    public AnimHandler animHandler;
    public HandlerThread handlerThread;
    public Paint        drawGuidePaint;
    /**
     * Filled once by getNormalParticles and handed, as the same array, to every GuideKeyPoint.
     */
    public Drawable[]   normalParticles;   //通用点上面旋转的图片

    public GameData                  gameData;
    /**
     * Keyed by line type; initKeyPoint stores a list for every line goal type, empty when no frame
     * directory is given, so each type is scanned once.
     */
    public SparseArray<List<Bitmap>> specialAnimBitmaps; //特殊的点别指定的动画集合
    public Bitmap                    keyPointBitmap;     //关键点
    /**
     * Keyed by line type; a type with no loaded bitmap falls back to keyPointBitmap when key
     * points are built.
     */
    public SparseArray<Bitmap>       specialPointBitmaps;//特殊时候别指定的关键点
    public Bitmap                    forkBitmap;         //删除动画
    /**
     * Indexed first by word position in gameData.words, then by line position in that word;
     * onLineComing reads it with wordIndex and lineIndex, so those must match the positions.
     */
    public ArrayList<ArrayList<StrokeInfo>> totalGuideLine = new ArrayList<>();
    public int                              triggerRadius; //触摸半径

    /**
     * The stroke that receives touches, set by onLineComing.
     */
    public StrokeInfo currentGuideLine;
    /**
     * Set by setWriteEnabled; false makes onTouchEvent ignore all input.
     */
    public boolean    canTouch;
    /**
     * Compared by identity in onLineComing, so repeated notices for the same line do not restart
     * its animation.
     */
    public GameData.ModelLine lastLine;//上一条线

    public GameGuideSurfaceView(Context context) {
        super(context);
        init();
    }

    public GameGuideSurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGuideSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from all three constructors, so every instance decodes its default bitmaps and starts
     * its own render thread here.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // 12 dp in pixels, e.g. 36 px at density 3, used as each key point's touch radius.
        triggerRadius = (int) (12 * density);

        drawGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawGuidePaint.setStrokeWidth(1 * density);
        drawGuidePaint.setStyle(Paint.Style.STROKE);
        drawGuidePaint.setColor(getResources().getColor(R.color.font_yellow));
        // Pattern in dp: an 8 dp dash, a 4 dp gap, a 1 dp dot and a 4 dp gap, repeated along the
        // path.
        PathEffect pathEffect = new DashPathEffect(new float[]{8 * density, 4 * density, 1 * density, 4 * density}, 0);//虚线宽度、间隔、宽度、间隔
        drawGuidePaint.setPathEffect(pathEffect);//设置画笔的路径效果
        keyPointBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_small_flower);
        specialPointBitmaps = new SparseArray<>();
        specialAnimBitmaps = new SparseArray<>();
        forkBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_small_red_fork);
        getHolder().addCallback(this);
        // Placing the surface above the window with a transparent format lets the game show
        // through wherever drawFrame has cleared pixels.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setKeepScreenOn(true);//保持屏幕长亮
        // Started here and quit only in release.
        handlerThread = new HandlerThread("Thread_GuideSurface");
        handlerThread.start();
        animHandler = new AnimHandler(handlerThread.getLooper());
    }

    /**
     * Delegates to AnimHandler; onTouchEvent ignores input while it reports paused.
     */
    public void pause() {
        animHandler.pause2();
    }

    public void resume() {
        animHandler.resume2();
    }

    /**
     * handleMessage drops every message while active is false, so frames are drawn only while the
     * surface exists.
     */
    @Override public void surfaceCreated(SurfaceHolder holder) { setActive(animHandler, true); }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        setActive(animHandler, false);
    }


    @Override
    public void release() {
        L.i(TAG, "release...........");
        try {
            // Once the thread stops, the isAlive checks before each send skip posting to it.
            handlerThread.quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper that writes the flag from the surface callbacks and returns the value it set.
     */
    public static boolean setActive(AnimHandler handler, boolean active) {
        handler.active = active;
        return active;
    }

    /**
     * Holds the state machine: 0 before any line, 2 while a line animates, 1 after onLineGone, 3
     * while paused. Message 30 draws one frame and reschedules itself; message 20 clears the
     * surface during a pause.
     */
    public class AnimHandler extends Handler {

        /**
         * linePath is the whole scaled polyline, segmentPath is rebuilt each frame with the drawn
         * prefix, and pathMeasure measures linePath.
         */
        public Path       linePath;
        public Path       segmentPath;
        public PathMeasure pathMeasure;

        public float   pathLength;//path的长度
        public float   duration;
        /**
         * Milliseconds left, dropping by 16 per frame from duration; it keeps falling below zero
         * while frames continue.
         */
        public int     remaining;
        public int     state;
        public int     savedState;//暂停之前的状态
        public boolean active;     //true绘制，false销毁
        /**
         * True while guideLine still reports a bomb animation to draw, which keeps frames coming
         * after the line itself has ended.
         */
        public boolean guideActive;
        public StrokeInfo guideLine;

        public AnimHandler(Looper looper) {
            super(looper);
            linePath = new Path();
            segmentPath = new Path();
            pathMeasure = new PathMeasure();
        }

        /**
         * Synchronized with drawProgress and the remaining update, so path and counters are
         * replaced as a unit. A line whose endTime is not after startTime is ignored, leaving the
         * previous line's state and guide line in place.
         */
        public synchronized void startLineAnim(GameData.ModelLine modelLine, StrokeInfo strokeInfo) {
            int duration = modelLine.baseLine.endTime - modelLine.baseLine.startTime;
            if (duration > 0) {
                if (L.isEnable()) L.i(TAG, "onLineAnimStarted........");
                buildPath(modelLine.baseLine.basePoints);
                // Only logged; the new line overwrites the old counters.
                if (remaining > 0) {
                    L.e(TAG, "pre anim is not complete.....");
                }
                this.duration = duration;
                remaining = duration;
                this.guideLine = strokeInfo;
                // Setting state 2 before sending message 30 makes the first frame draw the new
                // line at progress 0.
                state = 2;
                if (handlerThread.isAlive()) {
                    sendEmptyMessage(30);
                }
            }
        }

        /**
         * Only changes state: the next message 30 stops the dashed line, keeps drawing guideLine
         * while guideActive holds, then clears the surface.
         */
        public void onLineAnimEnded() {
            if (L.isEnable()) L.i(TAG, "onLineAnimEnded........");
            state = 1;
        }

        public void pause2() {
            if (L.isEnable()) L.i(TAG, "pause........");
            // Remembers the state to restore in resume2; a second pause keeps the state from
            // before the first. Message 20 redraws once with only a cleared surface.
            if (state != 3) savedState = state;
            state = 3;
            if (handlerThread.isAlive()) {
                sendEmptyMessage(20);
            }
        }

        /**
         * Does nothing unless paused. Message 30 restarts the frame chain, and since remaining
         * only drops while frames run, the line continues from the value left when frames stopped.
         */
        public void resume2() {
            if (state == 3) {
                if (L.isEnable()) L.i(TAG, "resume........");
                state = savedState;
                if (handlerThread.isAlive()) {
                    sendEmptyMessage(30);
                }
            }
        }

        public boolean isPaused() {
            return state == 3;
        }

        @Override public void handleMessage(Message msg) {
            if (!active) return;
            switch (msg.what) {
                case 30:
                    // Example: duration 1000 ms, after 10 frames remaining is 840, so progress is
                    // (1000 - 840) / 1000 = 0.16 and 16 percent of the path shows. Progress is 0
                    // on the first frame, so the dashed line first appears on the second.
                    if (state == 2 || guideActive) {
                        long startTime = System.currentTimeMillis();
                        float progress = (duration - remaining) / duration;
                        if (state == 2) {
                            // Once remaining goes below zero progress exceeds 1; clamping keeps
                            // the full line shown until onLineGone changes the state.
                            if (progress > 1) {
                                progress = 1;
                            }
                            drawFrame(progress, guideLine);
                        } else {
                            // 2 lies outside the (0, 1] range drawFrame checks, so only the stroke
                            // is drawn and the dashed line disappears.
                            drawFrame(2, guideLine);
                        }
                        //记录笔画动画是否在播放   配置是否结束。
                        guideActive = (guideLine != null) && (guideLine.needDrawBombAnim());
                        synchronized (this) {
                            // Synchronized because startLineAnim resets remaining from another
                            // thread.
                            remaining -= 16;
                        }
                        if (state == 2 || guideActive) {
                            // A negative delay, when a frame took longer than 16 ms, is treated by
                            // Handler as zero, so the next frame is posted at once. A frame that
                            // startLineAnim or resume2 posted meanwhile is replaced by this one, so
                            // one chain of frames runs.
                            removeMessages(30);
                            sendEmptyMessageDelayed(30, startTime + 16 - System.currentTimeMillis());
                        } else {
                            // Last frame of a chain: clears the surface, and no further message
                            // follows.
                            drawFrame(2, null);
                        }
                    }
                    break;

                case 20:
                    // Guarded so a message 20 handled after resume2 does not wipe the surface.
                    if (state == 3) {
                        drawFrame(2, null);
                    }
                    break;
            }
        }

        /**
         * Each frame starts by clearing every pixel, so only what this call draws is visible.
         * lockCanvas may return null when the surface is not ready, and then the frame is skipped;
         * exceptions are logged, and a locked canvas is posted back in every case.
         */
        public final void drawFrame(float progress, StrokeInfo strokeInfo) {
            Canvas canvas = null;
            try {
                canvas = getHolder().lockCanvas();//锁定画布
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Values outside (0, 1], such as the 2 used for stroke-only frames, skip the
                    // dashed line.
                    if(progress <=1 && progress > 0){
                        drawProgress(canvas, progress);
                    }
                    if(strokeInfo != null){
                        strokeInfo.drawNextFrame(canvas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    try {
                        getHolder().unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 画进度
         * @param canvas   canvas
         * @param progress 进度
         */
        public final synchronized void drawProgress(@NonNull Canvas canvas, float progress) {
            // pathLength is 0 for an empty or single-point path, and then nothing is drawn.
            // Synchronized so buildPath, run inside startLineAnim, cannot replace linePath midway.
            if (pathLength > 0) {
                progress = progress < 0 ? 0 : progress;
                progress = progress > 1 ? 1 : progress;
                // Example: pathLength 300 px at progress 0.5 draws the first 150 px.
                float now = pathLength * progress;
                if (now > pathLength) {
                    canvas.drawPath(linePath, drawGuidePaint);
                } else {
                    segmentPath.reset();
                    // After reset the path sits at the origin; this adds a zero-length segment
                    // there, and getSegment with startWithMoveTo true opens the copied piece with
                    // its own moveTo, so no line joins the origin to it.
                    segmentPath.lineTo(0, 0);
                    pathMeasure.getSegment(0, now, segmentPath, true);
                    canvas.drawPath(segmentPath, drawGuidePaint);
                }
            }
        }

        /**
         * 画path
         * @param points point
         */
        public final void buildPath(List<GameBaseData.ModelBasePoint> points) {
            // Scales design coordinates by view width over canvasSize: canvasSize 300 and width
            // 900 give a factor of 3, so point (100, 50) becomes (300, 150). The width is read at
            // call time, so the view must already be laid out.
            linePath.reset();
            int scale = gameData.baseData.canvasSize;
            float bili = (float) getWidth() / scale;
            int size = points.size();
            GameBaseData.ModelBasePoint start;
            for (int i = 0; i < size; i++) {
                start = points.get(i);
                if (i == 0) linePath.moveTo(start.point_x * bili, start.point_y * bili);
                else linePath.lineTo(start.point_x * bili, start.point_y * bili);
            }
            // forceClosed false measures only the open polyline, with no closing edge back to the
            // first point.
            pathMeasure.setPath(linePath, false);
            pathLength = pathMeasure.getLength();
        }
    }

    /**
     * 老虎机加载轮换图
     */
    private Drawable[] getNormalParticles() {
        // Loaded on first use and reused for every later key point, so the 18 frames are loaded
        // once per view.
        if (normalParticles == null) {
            normalParticles = new Drawable[18];
            normalParticles[0] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_00);
            normalParticles[1] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_01);
            normalParticles[2] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_02);
            normalParticles[3] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_03);
            normalParticles[4] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_04);
            normalParticles[5] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_05);
            normalParticles[6] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_06);
            normalParticles[7] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_07);
            normalParticles[8] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_08);
            normalParticles[9] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_09);
            normalParticles[10] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_10);
            normalParticles[11] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_11);
            normalParticles[12] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_12);
            normalParticles[13] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_13);
            normalParticles[14] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_14);
            normalParticles[15] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_15);
            normalParticles[16] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_16);
            normalParticles[17] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_17);
        }
        return normalParticles;
    }

    /**
     * 获取当前导航线
     *
     * @return StrokeInfo
     */
    public StrokeInfo getCurrentGuideLine() {
        return currentGuideLine;
    }

    /**
     * 开始动画
     * @param modelLine model
     */
    public void onLineComing(GameData.ModelWord modelWord, GameData.ModelLine modelLine) {
        // Null arguments and the same line object as last time are ignored. totalGuideLine must
        // already hold this word and line, so the runnable posted by setData must have run;
        // otherwise get throws IndexOutOfBoundsException.
        if ((modelWord != null) && (modelLine != null)) {
            if (lastLine != modelLine) {
                lastLine = modelLine;
                if (L.isEnable())
                    L.i(TAG, "onLineComing....line index:" + modelLine.baseLine.lineIndex);
                currentGuideLine = totalGuideLine.get(modelWord.baseWord.wordIndex).get(modelLine.baseLine.lineIndex);
                animHandler.startLineAnim(modelLine, currentGuideLine);
            }
        }
    }

    /**
     * 线生命周期结束
     */
    public void onLineGone() {
        // Switches the handler to state 1 without clearing currentGuideLine, so touches still
        // reach the stroke just ended.
        animHandler.onLineAnimEnded();
    }


    /**
     * Input is dropped when writing is disabled, no line has arrived yet, or the handler is
     * paused; each ACTION_DOWN plays the writing sound before the stroke checks the touch.
     */
    public void onTouchEvent(int action, float x, float y) {
        if (!canTouch) return;
        if (currentGuideLine != null && !animHandler.isPaused()) {
            if (action == MotionEvent.ACTION_DOWN) {
                GameSoundPool.getInstance().play(GameSoundPool.Music.CHALLENGE_WHEN_WRITE);
            }
            currentGuideLine.checkTouch(action, x, y);
        }
    }

    public void setData(GameData gameData) {
        this.gameData = gameData;
        // Posting defers initKeyPoint to the UI thread's queue, so it runs after setData returns
        // and uses the width the view has then.
        post(new Runnable() {
            @Override public void run() {
                initKeyPoint(GameGuideSurfaceView.this.gameData);
            }
        });
    }

    /**
     * 初始化关键点
     */
    private void initKeyPoint(GameData gameData) {
        // Two passes: first it caches per-line-type point bitmaps and animation frames read from
        // files, then it builds one StrokeInfo per line of every word, with key points scaled to
        // the view.
        GameBaseData.ModelGameMode mode = gameData.baseData.gameMode;
        if (mode != null) {
            List<GameBaseData.ModelLineGoal> lineGoals = mode.lineGoals;
            if (lineGoals != null) {
                for (GameBaseData.ModelLineGoal line : lineGoals) {
                    Bitmap bitmap = specialPointBitmaps.get(line.lineType);
                    // Each type is loaded once; if its path is empty no entry is stored, so
                    // lookups keep returning null and later fall back to keyPointBitmap.
                    if (bitmap == null) {
                        if (!TextUtils.isEmpty(line.lineTypePointPath)) {
                            bitmap = BitmapFactory.decodeFile(line.lineTypePointPath);
                            specialPointBitmaps.put(line.lineType, bitmap);
                            if (L.isEnable())
                                L.i(TAG, "initKeyPoint..... add key point bitmap:" + bitmap);
                        }
                    }

                    List<Bitmap> bitmaps = specialAnimBitmaps.get(line.lineType);
                    if (bitmaps == null) {
                        bitmaps = new ArrayList<>();
                        // Stored before the directory is read, so a missing or empty directory
                        // still leaves an empty list and the type is not scanned again.
                        specialAnimBitmaps.put(line.lineType, bitmaps);
                        if (!TextUtils.isEmpty(line.lineTypeAnimDirPath)) {
                            File   file  = new File(line.lineTypeAnimDirPath);
                            File[] files = file.listFiles();
                            if (files != null && files.length != 0) {
                                ArrayList<File> fileList = new ArrayList<>();
                                for (File f : files) {
                                    if (isImageFile(f)) {
                                        fileList.add(f);
                                    }
                                }
                                // Frames are ordered by the number before the first dot, so 2.png
                                // comes before 10.png, which plain name order would reverse. Equal
                                // numbers keep listFiles order because Collections.sort is stable.
                                Collections.sort(fileList, new Comparator<File>() {
                                    @Override public int compare(File f1, File f2) {
                                        int index1 = parseFrameIndex(f1.getName());
                                        int index2 = parseFrameIndex(f2.getName());
                                        if (index1 == index2) return 0;
                                        return index1 < index2 ? -1 : 1;
                                    }

                                    // Cuts at the first dot only when the dot is not the first
                                    // character; otherwise the whole name goes to toIntSafe.
                                    public final int parseFrameIndex(String frameName) {
                                        int iofPoint = frameName.indexOf(".");
                                        if (iofPoint > 0) {
                                            return ScreenUtils.toIntSafe(frameName.substring(0, iofPoint));
                                        }
                                        return ScreenUtils.toIntSafe(frameName);
                                    }
                                });

                                for (File frameFile : fileList) {
                                    String frameFullPath = frameFile.getAbsolutePath();
                                    bitmap = BitmapFactory.decodeFile(frameFullPath);
                                    if (L.isEnable()) {
                                        L.i(TAG, "initKeyPoint..... add anim frame:" + frameFullPath + ", bitmap:" + bitmap);
                                    }
                                    bitmaps.add(bitmap);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Same width-over-canvasSize factor as buildPath, so key points line up with the dashed
        // line.
        int scale = gameData.baseData.canvasSize;
        float bili = (float) getWidth() / scale;

        // Cleared so a repeated setData rebuilds the lists instead of appending a second copy.
        totalGuideLine.clear();
        for (GameData.ModelWord word : gameData.words) {
            ArrayList<StrokeInfo> strokeTotal = new ArrayList<>();
            StrokeInfo stroke = null;
            ArrayList<GameData.ModelLine> combinationLines = new ArrayList<>();
            for (int i = 0; i < word.lines.size(); i++) {
                GameData.ModelLine line = word.lines.get(i);
                GuideKeyPointGroup keyPointGroup;
                // Consecutive group lines form a run that ends at the word's last line or where
                // the next line's lineType differs. Each line in the run gets its own StrokeInfo
                // given combinationLines; only the run's last gets true as third argument, and
                // then a new list starts. E.g. grouped A, grouped A, ungrouped B give
                // StrokeInfo(false) and StrokeInfo(true) for the A lines, then a plain one for B.
                if (line.baseLine.isGroupLine()) {
                    combinationLines.add(line);
                    if (i == word.lines.size() - 1 || word.lines.get(i + 1).baseLine.lineType != line.baseLine.lineType) {
                        keyPointGroup = null;
                        stroke = new StrokeInfo(line.baseLine.lineType, line.baseLine.costCount, true);
                        stroke.setModelLines(combinationLines);
                        combinationLines = new ArrayList<>();
                    } else {
                        keyPointGroup = null;
                        stroke = new StrokeInfo(line.baseLine.lineType, line.baseLine.costCount, false);
                        stroke.setModelLines(combinationLines);
                    }
                } else {
                    stroke = new StrokeInfo(line.baseLine.lineType, line.baseLine.costCount, false);
                    // keyPointGroup is null at the start of every line, so each line gets at most
                    // one group, created at its first special-color key point.
                    keyPointGroup = null;
                }
                strokeTotal.add(stroke);

                // A GuideKeyPoint is built for every base point, but only key points are attached
                // and counted: base points key, plain, key give indices 0 and 1, and the plain
                // point's object is dropped.
                int keyPointSize = 0;//当前点所在的位置
                for (int j = 0, size = line.baseLine.basePoints.size(); j < size; j++) {
                    GameBaseData.ModelBasePoint basePoint = line.baseLine.basePoints.get(j);

                    GuideKeyPoint mKeyPoint = new GuideKeyPoint(keyPointSize, (int) (basePoint.point_x * bili), (int) (basePoint.point_y * bili), triggerRadius);
                    mKeyPoint.setFadeBitmap(forkBitmap);
                    mKeyPoint.setFrames(getNormalParticles());
                    // Hidden base points get a non-rotating key point.
                    mKeyPoint.setRotating(!basePoint.isHide());

                    if (basePoint.isKeyPoint()) {//创建关键点
                        if (basePoint.isSpecialColor()) {
                            if (keyPointGroup == null) {
                                List<Bitmap> bitmaps = specialAnimBitmaps.get(line.baseLine.lineType);
                                keyPointGroup = new GuideKeyPointGroup(bitmaps);
                                stroke.addParent(keyPointGroup);
                            }
                            Bitmap pointBitmap = specialPointBitmaps.get(line.baseLine.lineType);
                            // Line types without a loaded special bitmap use the default
                            // keyPointBitmap.
                            if (pointBitmap == null) pointBitmap = keyPointBitmap;
                            mKeyPoint.setBitmap(pointBitmap);
                            keyPointGroup.addKeyPoint(mKeyPoint);
                            if (basePoint.isAnimPoint()) {
                                // Each anim point overwrites the previous one, so the group ends
                                // up at the scaled position of the line's last anim point.
                                keyPointGroup.setPosition((int) (basePoint.point_x * bili), (int) (basePoint.point_y * bili));
                            }
                        } else {
                            mKeyPoint.setBitmap(keyPointBitmap);
                            stroke.addParent(mKeyPoint);
                        }
                        keyPointSize++;
                    }
                }
            }
            totalGuideLine.add(strokeTotal);
        }
    }

    /**
     * Accepts only existing regular files whose lower-cased name ends in .png, .jpg or .jpeg; null
     * gives false.
     */
    private boolean isImageFile(File f) {
        if (f != null) {
            if (f.exists() && f.isFile()) {
                String name = f.getName().toLowerCase();
                return (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
            }
        }
        return false;
    }

    /**
     * 是否可以滑动
     * @param b b
     */
    public void setWriteEnabled(boolean b) {
        // Read only by onTouchEvent; drawing does not depend on it.
        canTouch = b;
    }
}

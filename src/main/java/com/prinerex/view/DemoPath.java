package com.prinerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinerex.view.bean.StoragePoint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.account.UserSession;
import app.comment.Md5RecordCache;
import app.draw.PathDrawThread;
import app.util.FileUtils;

/**
 * The writing board: a finger or pen writes one character in the chosen brush, stroke by stroke,
 * and the same view replays a recorded character. Touch points are kept in a device-independent
 * space (scaled by cxdpi_xiaomi3 / xdpi) so a character written on one phone replays alike on
 * another; PathDrawThread rasterises the segments onto the board's bitmap off the UI thread.
 * The strokes of the current character are kept for undo and, as a word map, for the replay
 * document.
 */
public class DemoPath extends View {
    /** The reference screen density of the stored coordinates. */
    public static float cxdpi_xiaomi3 = 442.452f;
    public static float cydpi_xiaomi3 = 443.345f;
    /** Points drawn per replay frame (about 60 frames a second), shared by every board. */
    public static int Replay_Speed = 8;

    public static final int MSG_DRAW           = 4097;
    public static final int MSG_DRAW_START     = 4098;
    private static final int MSG_AUTO_FINISHED = 4099;
    private static final long REPLAY_FRAME_MS  = 16;

    public interface OnPathShowListener {
        /** The first segment of a stroke was drawn (UI thread). */
        void OnDrawStart();

        /** A segment was drawn (drawing thread). */
        void OnDrawingInThreadCallBack();

        /** The automatic pause after the last stroke has passed: the character is done. */
        void OnPathShown(Bitmap bitmap);

        /** A stroke ended; onMainThread tells whether this call runs on the UI thread. */
        void onTouchUpDrawingFinish(boolean onMainThread);

        /** A stroke was stored (and its picture saved); onMainThread as above. */
        void onTouchUpDrawingFinishSavedOne(boolean onMainThread);

        void onTouchEvent(int action, float x, float y);
    }

    public interface ReplayListener {
        void onReplayStoped(int position);

        void onReplayPoint(int position);

        void onReplayFinished(int position);
    }

    // Drawing state read and written by PathDrawThread.
    public Random  rr = new Random(10);
    public Paint   paint;
    public Canvas  mCanvas;
    public Bitmap  mBitmap;
    public float   xdpi;
    public float   ydpi;
    public int     brushType = 1;
    public float   brushThickness = 10;
    public int     brushColor = Color.BLACK;
    public int     press_type;
    public boolean isDraw;
    public boolean strokeStarted;
    public boolean writeEnable = true;
    public boolean isDelaying;
    public boolean isFirstDown;
    public int     bihuaCount;
    public int     tianchong_a = 2;
    public int     tianchong_b = 70;
    public int     firstDownTianChong_b = 60;
    public float   old_x05;
    public float   old_y05;
    public int[]   gangbidata_X = new int[]{-40, -18, 0, 18, 33, 37, 31, 20, 0, -16, -30, -40};
    public int[]   gangbidata_Y = new int[]{-25, -24, -21, -16, -7, 10, 25, 33, 25, 12, -6, -25};
    public OnPathShowListener mListenerPathShow;
    public boolean mIsShowingVideo;
    public Handler renewHandler;

    private final PathDrawThread drawThread;
    private final float deviceXdpi;
    private final float deviceYdpi;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<List<StoragePoint>> strokes = new ArrayList<>();
    private Map<String, Object> wordMap = new LinkedHashMap<>();
    private List<StoragePoint> currentStroke;
    private float   lastX, lastY, lastWidth;
    private boolean strokeMoved;
    private long    lastTime;
    private long    downTime;
    private float   baseThickness = 10;
    private float   timeDelay;
    private boolean timeDelayAuto;
    private boolean insertMd5;
    private boolean autoSaveReplayInfo;
    private boolean autoSaveBiHuapic = true;
    private boolean cannotWriteWhenShowVideo;
    private boolean writenIsShow;
    private Bitmap  imageWriten;
    private ReplayListener replayListener;
    private int     replayPosition = -1;
    private Runnable replayFrame;
    private int     savedBrushType;
    private int     savedBrushColor;

    public DemoPath(Context context) {
        this(context, null);
    }

    public DemoPath(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemoPath(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deviceXdpi = context.getResources().getDisplayMetrics().xdpi;
        deviceYdpi = context.getResources().getDisplayMetrics().ydpi;
        xdpi = deviceXdpi;
        ydpi = deviceYdpi;
        setBrushType(brushType);
        renewHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mListenerPathShow == null) return;
                if (msg.what == MSG_DRAW_START) {
                    mListenerPathShow.OnDrawStart();
                } else if (msg.what == MSG_AUTO_FINISHED) {
                    isDelaying = false;
                    mListenerPathShow.OnPathShown(getNowBitmap());
                }
            }
        };
        drawThread = new PathDrawThread(this);
        drawThread.start();
    }

    // ---- brush ----

    /**
     * Replaces the paint (keeping the colour); brushes 3 to 6 are drawn as dots or pen shapes by
     * the drawing thread, brushes 1 and 2 as strokes of varying width.
     */
    public void setBrushType(int brushType) {
        this.brushType = brushType;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        p.setStrokeJoin(Paint.Join.BEVEL);
        p.setStrokeCap(Paint.Cap.ROUND);
        if (brushType == 6) {
            p.setStyle(Paint.Style.FILL);
            p.setPathEffect(new CornerPathEffect(10f));
        } else {
            p.setStyle(Paint.Style.STROKE);
        }
        p.setStrokeWidth(isDotBrush() ? (xdpi < 300 ? 5 : 6) : brushThickness);
        p.setColor(brushColor);
        paint = p;
    }

    public void setBrushColor(int color) {
        brushColor = color;
        paint.setColor(color);
    }

    /**
     * For brushes 3 to 6 the size is kept within 5..30 and sets how densely dots are laid.
     */
    public void setBrushThickness(float thickness) {
        baseThickness = thickness;
        applyThickness(thickness);
    }

    private void applyThickness(float thickness) {
        brushThickness = thickness;
        if (isDotBrush()) {
            brushThickness = Math.max(5, Math.min(30, thickness));
            tianchong_b = (int) (brushThickness * 120f / 30f + 30f);
            firstDownTianChong_b = (int) (brushThickness * 90f / 30f + 30f);
        } else {
            paint.setStrokeWidth(thickness);
        }
    }

    /**
     * 0: even width; 1: width follows the pen pressure; 2: pressure and speed.
     */
    public void setPress_type(int pressType) {
        press_type = pressType;
    }

    public int getTianchong_b() {
        return tianchong_b;
    }

    public float getDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private boolean isDotBrush() {
        return brushType >= 3 && brushType <= 6;
    }

    // ---- settings ----

    public void setOnPathShowListener(OnPathShowListener listener) {
        mListenerPathShow = listener;
    }

    public void setWriteEnable(boolean enable) {
        writeEnable = enable;
    }

    /**
     * Seconds of pause after a stroke before the character counts as finished (see
     * setTimeDelayAuto).
     */
    public void setTimeDelay(float seconds) {
        timeDelay = seconds;
    }

    public void setTimeDelayAuto(boolean auto) {
        timeDelayAuto = auto;
    }

    /** Record the saved picture's checksum among the user's written pictures. */
    public void setInsertMd5(boolean insert) {
        insertMd5 = insert;
    }

    /** Keep the strokes as a word map for the replay document (getWordMap). */
    public void setAutoSaveReplayInfo(boolean save) {
        autoSaveReplayInfo = save;
    }

    /** Save a picture of the board after every stroke (temp_writing/<stroke count>.png). */
    public void setAutoSaveBiHuapic(boolean save) {
        autoSaveBiHuapic = save;
    }

    public void setCannotWriteWhenShowVideo(boolean cannot) {
        cannotWriteWhenShowVideo = cannot;
    }

    /** Shows (or hides) the picture set by setImageWriten over the board. */
    public void setWritenIsShow(boolean show) {
        writenIsShow = show;
        postInvalidate();
    }

    public void setImageWriten(String path) {
        setImageWriten(TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path));
    }

    public void setImageWriten(Bitmap bitmap) {
        imageWriten = bitmap;
        postInvalidate();
    }

    public float[] getDeviceDpiForDrawing() {
        return new float[]{deviceXdpi, deviceYdpi};
    }

    // ---- the written character ----

    public Bitmap getNowBitmap() {
        return mBitmap;
    }

    public int getBihuaCount() {
        return bihuaCount;
    }

    /**
     * The current character as the replay document stores it: stroke count, brush colour and type,
     * and "Stroke1".. as point lists.
     */
    public Map getWordMap() {
        return wordMap;
    }

    /** Starts a new character: forgets the strokes (the board is cleared by clear()). */
    public void newZi() {
        strokes.clear();
        wordMap = new LinkedHashMap<>();
        bihuaCount = 0;
        isDelaying = false;
        renewHandler.removeMessages(MSG_AUTO_FINISHED);
    }

    /** The character is left by hand (previous/next): a pending automatic finish is cancelled. */
    public void resetNew() {
        isDelaying = false;
        renewHandler.removeMessages(MSG_AUTO_FINISHED);
    }

    /** Empties the board. */
    public void clear() {
        runOnDrawThread(new Runnable() {
            @Override
            public void run() {
                if (mCanvas != null) mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                resetStrokeState();
                postInvalidate();
            }
        });
    }

    /**
     * Takes back the last stroke and draws the others again. Returns -1 when there is none, 0
     * when no stroke is left, 1 when strokes remain.
     */
    public int undo() {
        if (strokes.isEmpty()) return -1;
        strokes.remove(strokes.size() - 1);
        bihuaCount = strokes.size();
        rebuildWordMap();
        final List<List<StoragePoint>> remaining = new ArrayList<>(strokes);
        runOnDrawThread(new Runnable() {
            @Override
            public void run() {
                if (mCanvas != null) mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        });
        for (List<StoragePoint> stroke : remaining) {
            drawStroke(stroke, 1f);
        }
        return strokes.isEmpty() ? 0 : 1;
    }

    /**
     * Saves the board as a PNG at bigPath and a smallSize-wide copy at smallPath; with delete the
     * two files are removed instead.
     */
    public void saveOrDeleteWritenBitmap(String bigPath, String smallPath, int smallSize, boolean delete) {
        if (delete) {
            new File(bigPath).delete();
            new File(smallPath).delete();
            return;
        }
        Bitmap bitmap = mBitmap;
        if (bitmap == null || bitmap.isRecycled()) return;
        try {
            savePng(bitmap, bigPath);
            if (smallSize > 0) {
                Bitmap small = Bitmap.createScaledBitmap(bitmap, smallSize, smallSize * bitmap.getHeight() / bitmap.getWidth(), true);
                savePng(small, smallPath);
                if (small != bitmap) small.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (insertMd5) {
            Md5RecordCache.getInstance().addFileMd5s(UserSession.getInstance().getUserDir(), bigPath, smallPath);
        }
    }

    /** Frees the board; it draws nothing afterwards. */
    public void recyle() {
        stopReplay();
        renewHandler.removeCallbacksAndMessages(null);
        if (drawThread.handler != null) {
            drawThread.handler.post(new Runnable() {
                @Override
                public void run() {
                    Looper looper = Looper.myLooper();
                    if (mBitmap != null) mBitmap.recycle();
                    mBitmap = null;
                    mCanvas = null;
                    if (looper != null) looper.quit();
                }
            });
        }
    }

    // ---- called by the drawing thread ----

    /**
     * A stroke ended: keeps its points, saves the board picture when asked, and tells the
     * listener.
     */
    public void saveOne(boolean onMainThread) {
        if (autoSaveBiHuapic && mBitmap != null && !mBitmap.isRecycled()) {
            try {
                savePng(mBitmap, FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir()
                        + "/temp_writing/" + bihuaCount + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mListenerPathShow != null) {
            mListenerPathShow.onTouchUpDrawingFinishSavedOne(onMainThread);
            mListenerPathShow.onTouchUpDrawingFinish(onMainThread);
        }
    }

    /**
     * With automatic finishing on, the character counts as done once the pause set by
     * setTimeDelay passes without a new stroke.
     */
    public void setMessageAuto() {
        renewHandler.removeMessages(MSG_AUTO_FINISHED);
        if (timeDelayAuto) {
            renewHandler.sendEmptyMessageDelayed(MSG_AUTO_FINISHED, (long) (timeDelay * 1000));
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!writeEnable || Integer.valueOf(1).equals(getTag()) || (cannotWriteWhenShowVideo && mIsShowingVideo) || mBitmap == null) {
            return false;
        }
        float x = event.getX() * cxdpi_xiaomi3 / xdpi;
        float y = event.getY() * cydpi_xiaomi3 / ydpi;
        long now = SystemClock.uptimeMillis();
        if (mListenerPathShow != null) mListenerPathShow.onTouchEvent(event.getAction(), event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                renewHandler.removeMessages(MSG_AUTO_FINISHED);
                downTime = now;
                lastX = x;
                lastY = y;
                lastTime = now;
                lastWidth = widthFor(event, 0);
                currentStroke = new ArrayList<>();
                currentStroke.add(new StoragePoint(x, y, lastWidth));
                strokeMoved = false;
                final float downX = x, downY = y;
                runOnDrawThread(new Runnable() {
                    @Override
                    public void run() {
                        isFirstDown = true;
                        old_x05 = downX;
                        old_y05 = downY;
                    }
                });
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentStroke == null) return true;
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                float speed = getDistance(x, y, lastX, lastY) / Math.max(1, now - lastTime) * 1000;
                float width = widthFor(event, speed);
                // Moves under one unit draw nothing (PathDrawThread), so a mere tap is no stroke.
                if (Math.abs(x - lastX) >= 1 || Math.abs(y - lastY) >= 1) strokeMoved = true;
                currentStroke.add(new StoragePoint(x, y, width));
                sendSegment(lastX, lastY, lastWidth, lastTime - downTime, x, y, width, now - downTime, up ? 1 : 0);
                lastX = x;
                lastY = y;
                lastWidth = width;
                lastTime = now;
                if (up) {
                    if (strokeMoved) strokes.add(currentStroke);
                    currentStroke = null;
                    rebuildWordMap();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                return true;
        }
        return true;
    }

    /**
     * The pen width of a point: the brush size, scaled by the pressure (press types 1 and 2) and
     * narrowed by speed (press type 2).
     */
    private float widthFor(MotionEvent event, float speed) {
        float width = brushThickness;
        if (press_type != 0) {
            width *= 0.5f + Math.min(1f, event.getPressure());
        }
        if (press_type == 2) {
            width *= Math.max(0.6f, Math.min(1.2f, 1.2f - speed / 4000f));
        }
        return width;
    }

    private void rebuildWordMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (autoSaveReplayInfo) {
            map.put("stroksCount", String.valueOf(strokes.size()));
            map.put("brushColour", String.valueOf(brushColor));
            map.put("brushType", String.valueOf(brushType));
            for (int i = 0; i < strokes.size(); i++) {
                map.put("Stroke" + (i + 1), new ArrayList<>(strokes.get(i)));
            }
        }
        wordMap = map;
    }

    // ---- drawing ----

    private void sendSegment(final float oldX, final float oldY, final float oldWidth, float oldT,
                             final float x, final float y, final float width, float t, int moveType) {
        if (!isDotBrush()) {
            runOnDrawThread(new Runnable() {
                @Override
                public void run() {
                    drawPlainSegment(oldX, oldY, oldWidth, x, y, width);
                }
            });
        }
        Handler handler = drawHandler();
        if (handler == null) return;
        Message msg = handler.obtainMessage(MSG_DRAW);
        Bundle data = new Bundle();
        data.putFloat("x", x);
        data.putFloat("y", y);
        data.putFloat("old_x", oldX);
        data.putFloat("old_y", oldY);
        data.putFloat("width", width);
        data.putFloat("old_width", oldWidth);
        data.putFloat("old_t", oldT);
        data.putFloat("t", t);
        data.putInt("moveType", moveType);
        msg.setData(data);
        handler.sendMessage(msg);
        if (moveType == 0) {
            runOnDrawThread(new Runnable() {
                @Override
                public void run() {
                    isFirstDown = false;
                }
            });
        }
    }

    /** Brushes 1 and 2: six short pieces whose width steps from one point's to the next. */
    private void drawPlainSegment(float oldX, float oldY, float oldWidth, float x, float y, float width) {
        if (mCanvas == null) return;
        float sx = xdpi / cxdpi_xiaomi3, sy = ydpi / cydpi_xiaomi3;
        Path path = new Path();
        for (int i = 0; i < 6; i++) {
            path.moveTo((oldX + (x - oldX) * i / 6) * sx, (oldY + (y - oldY) * i / 6) * sy);
            path.lineTo((oldX + (x - oldX) * (i + 1) / 6) * sx, (oldY + (y - oldY) * (i + 1) / 6) * sy);
            paint.setStrokeWidth(oldWidth + (width - oldWidth) * (i + 1) / 6);
            mCanvas.drawPath(path, paint);
            path.reset();
        }
    }

    /**
     * Draws a recorded stroke (scaled by scale) through the drawing thread without ending it, so
     * no stroke is counted or saved.
     */
    private void drawStroke(List<StoragePoint> stroke, float scale) {
        for (int j = 1; j < stroke.size(); j++) {
            StoragePoint a = stroke.get(j - 1), b = stroke.get(j);
            if (j == 1) {
                final float sx = a.point_x * scale, sy = a.point_y * scale;
                runOnDrawThread(new Runnable() {
                    @Override
                    public void run() {
                        isFirstDown = true;
                        old_x05 = sx;
                        old_y05 = sy;
                    }
                });
            }
            sendSegment(a.point_x * scale, a.point_y * scale, a.point_w * scale, j - 1,
                    b.point_x * scale, b.point_y * scale, b.point_w * scale, j, 0);
        }
        runOnDrawThread(new Runnable() {
            @Override
            public void run() {
                resetStrokeState();
            }
        });
    }

    private void resetStrokeState() {
        isDraw = false;
        strokeStarted = false;
        isFirstDown = false;
        old_x05 = 0;
        old_y05 = 0;
    }

    private Handler drawHandler() {
        long until = SystemClock.uptimeMillis() + 2000;
        while (drawThread.handler == null && SystemClock.uptimeMillis() < until) {
            Thread.yield();
        }
        return drawThread.handler;
    }

    private void runOnDrawThread(Runnable runnable) {
        Handler handler = drawHandler();
        if (handler != null) handler.post(runnable);
    }

    // ---- replay ----

    /**
     * isShow true replays character characterId of the document words (its "works" map) at
     * Replay_Speed, scaled from the recorded canvas to size; the listener hears
     * onReplayFinished(position) at the end. isShow false stops a replay and always answers
     * onReplayStoped(position).
     */
    public void setVideoShow(boolean isShow, final int position, Map words, int characterId, int size, final ReplayListener listener) {
        stopReplay();
        if (!isShow) {
            if (listener != null) listener.onReplayStoped(position);
            return;
        }
        Map works = words == null ? null : (Map) words.get("works");
        final Map word = works == null ? null : (Map) works.get("word" + characterId);
        if (word == null || TextUtils.isEmpty((String) word.get("stroksCount"))) {
            if (listener != null) listener.onReplayFinished(position);
            return;
        }
        savedBrushType = brushType;
        savedBrushColor = brushColor;
        float scale = 1f;
        try {
            if (words.containsKey("canvasSize")) scale = size / Float.parseFloat(String.valueOf(words.get("canvasSize")));
            if (words.containsKey("deviceXdpi")) xdpi = Float.parseFloat(String.valueOf(words.get("deviceXdpi")));
            if (words.containsKey("deviceYdpi")) ydpi = Float.parseFloat(String.valueOf(words.get("deviceYdpi")));
            if (!TextUtils.isEmpty((String) word.get("brushType"))) setBrushType(Integer.parseInt((String) word.get("brushType")));
            if (!TextUtils.isEmpty((String) word.get("brushColour"))) setBrushColor(Integer.parseInt((String) word.get("brushColour")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        applyThickness(baseThickness * scale);
        replayListener = listener;
        replayPosition = position;
        mIsShowingVideo = true;
        clear();
        final int strokeCount = Integer.parseInt((String) word.get("stroksCount"));
        final float finalScale = scale;
        replayFrame = new Runnable() {
            int stroke = 1;
            int point = 1;

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                int budget = Math.max(1, Replay_Speed);
                while (budget > 0 && stroke <= strokeCount) {
                    List<StoragePoint> points = (List<StoragePoint>) word.get("Stroke" + stroke);
                    if (points == null || point >= points.size()) {
                        if (points != null) {
                            runOnDrawThread(new Runnable() {
                                @Override
                                public void run() {
                                    resetStrokeState();
                                }
                            });
                        }
                        stroke++;
                        point = 1;
                        continue;
                    }
                    StoragePoint a = points.get(point - 1), b = points.get(point);
                    if (point == 1) {
                        final float sx = a.point_x * finalScale, sy = a.point_y * finalScale;
                        runOnDrawThread(new Runnable() {
                            @Override
                            public void run() {
                                isFirstDown = true;
                                old_x05 = sx;
                                old_y05 = sy;
                            }
                        });
                    }
                    sendSegment(a.point_x * finalScale, a.point_y * finalScale, a.point_w * finalScale, point - 1,
                            b.point_x * finalScale, b.point_y * finalScale, b.point_w * finalScale, point, 0);
                    point++;
                    budget--;
                }
                if (listener != null) listener.onReplayPoint(position);
                if (stroke <= strokeCount) {
                    renewHandler.postDelayed(this, REPLAY_FRAME_MS);
                } else {
                    runOnDrawThread(new Runnable() {
                        @Override
                        public void run() {
                            renewHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (replayListener != listener || !mIsShowingVideo) return;
                                    finishReplay();
                                    if (listener != null) listener.onReplayFinished(position);
                                }
                            });
                        }
                    });
                }
            }
        };
        renewHandler.post(replayFrame);
    }

    private void stopReplay() {
        if (replayFrame != null) renewHandler.removeCallbacks(replayFrame);
        if (mIsShowingVideo) finishReplay();
    }

    private void finishReplay() {
        replayFrame = null;
        replayListener = null;
        replayPosition = -1;
        mIsShowingVideo = false;
        xdpi = deviceXdpi;
        ydpi = deviceYdpi;
        setBrushType(savedBrushType);
        setBrushColor(savedBrushColor);
        applyThickness(baseThickness);
    }

    // ---- view ----

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        runOnDrawThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    canvas.drawBitmap(mBitmap, null, new Rect(0, 0, w, h), bitmapPaint);
                }
                mBitmap = bitmap;
                mCanvas = canvas;
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (writenIsShow && imageWriten != null && !imageWriten.isRecycled()) {
            canvas.drawBitmap(imageWriten, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
        Bitmap bitmap = mBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
    }

    private static void savePng(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

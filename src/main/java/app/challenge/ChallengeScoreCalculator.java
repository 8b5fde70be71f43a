/*
 * Runs the scoring side of a timed tracing challenge. updateTimeMillis maps the clock onto a word
 * and stroke line, widened by a lead-in of timeComeOutEarly, and turns that into a hint, tracing
 * or finished phase. Each phase change is handed to IndexUpdater, which calls updateState on a
 * worker pool. A hint shows the line's outline image. A finished line goes through finishLine,
 * which stacks the drawing onto the word layers, saves a completed word as a PNG and calls
 * scoreStroke to rate the ink, charge the 10000-point blood bar, track combos and ink-plate
 * rewards and report through OnCalculateCallback. setData must run before any timing call, because
 * it fixes the per-line blood cost and loads the first word's brush.
 */
package app.challenge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.widget.copyTransform.ChallengeCalculator;
import com.prinerex.common.widget.copyTransform.ChallengeForceInvalidateView;
import com.prinerex.common.widget.copyTransform.ChallengeMainView;
import com.prinerex.common.widget.copyTransform.ChallengeTopView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.common.widget.copyTransform.OnCalculateCallback;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.comment.BrushConfig;
import app.image.ForceTouchHelper;
import app.image.ImageUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 评分计算类
 */

public class ChallengeScoreCalculator implements ChallengeCalculator {
    public final ChallengeMainView mainView;
    public DemoPath                demoPath;
    public ImageView               strokeView;
    public Paint                   bitmapPaint;
    public Paint                   clearPaint;
    public ChallengeForceInvalidateView wordView;

    /**
     * Counts finished lines in a row with no drawing captured. Any capture resets it, and at 10
     * scoreStroke stops scoring and reports zero blood.
     */
    public int   missCount;
    /**
     * Holds the ink-plate reward waiting to be shown: 3000 when first earned, plus 1000 for each
     * further award, until showInkPlat sends it and sets it back to 0.
     */
    public int   pendingInkPlat;
    /**
     * Counts the current run of lines scored 60 or more; any lower score sets it to 0, and its
     * highest value is stored in copyData.combo.
     */
    public int   currentCombo;
    public int   totalScore;
    /**
     * Holds the last phase scheduled by updateTimeMillis (0 none, 1 hint, 2 tracing, 3 finished);
     * only a different phase schedules new work.
     */
    public int   lastIndexState;
    /**
     * Blood cost of one line, which is 10000 split over every line of every word; for example, 20
     * lines give 500.
     */
    public float bloodPerStroke;
    /**
     * Blood left out of 10000; scoring lowers it and the ink plate raises it.
     */
    public float remainingBlood;

    /**
     * Set by drawing callbacks once started; tells finishLine that the current word has ink to
     * save as an image.
     */
    public boolean needSaveImage;
    /**
     * True when the first word starts sooner than the lead-in, so its first hint is applied
     * directly once instead of waiting for a phase change.
     */
    public boolean shouldFixStartTime;
    /**
     * Set by drawing callbacks and cleared by scoreStroke when it takes the drawing; volatile so a
     * write from a callback thread is seen by whichever thread runs updateState.
     */
    public volatile boolean pendingCapture;
    /**
     * Stays false until the first non-end updateState, so drawing before then marks nothing for
     * capture or saving.
     */
    public boolean started;

    public Canvas    strokeCanvas;
    public Canvas    wordCanvas;
    /**
     * Both arrays hold copyIndex, wordIndex and lineIndex; copyIndex is a 1-based position in
     * copyData.words, and 0 means no word has been reached yet.
     */
    public int[]     lastIndex;//已到达开始时间的索引
    public int[]     currentIndex;//实时索引(含提前出现时间)
    /**
     * Holds the copyIndex whose brush is loaded; -1 means none yet, and -2 means the
     * end-of-challenge line has already been scored.
     */
    public int       lastWordCopyIndex  = -1;
    /**
     * A 500x500 scratch bitmap that scoreStroke scales the board into; ensureStrokeBitmap creates
     * it lazily and release recycles it.
     */
    public Bitmap    strokeBitmap;
    public IndexUpdater indexUpdater;

    /**
     * Combo counted toward the next ink-plate reward; updateInkPlat subtracts the threshold, so
     * extra lines carry over.
     */
    public int comboSinceInkPlat;
    /**
     * Set to 100 per word; it is only passed along to onInkPlateShow.
     */
    public int totalPossibleScore;

    public OnCalculateCallback callback;
    public CopyTransformData   transformData;
    public CopyData            copyData;

    /**
     * Wires the board, the outline and word views, and the drawing listener; the capture-marking
     * callbacks do nothing until started is true.
     */
    public ChallengeScoreCalculator(ChallengeMainView mainView) {
        this.mainView = mainView;
        this.demoPath = mainView.demoPathView;
        strokeView = mainView.findViewById(R.id.iv_demo_path_stroke);
        wordView = mainView.findViewById(R.id.iv_demo_path_word);
        indexUpdater = new IndexUpdater();
        currentIndex = new int[3];
        lastIndex = new int[3];
        demoPath.setOnPathShowListener(new DemoPath.OnPathShowListener() {
            @Override public void OnPathShown(Bitmap bitmap) {
            }

            @Override public void OnDrawStart() {
                if (started) {
                    needSaveImage = true;
                    pendingCapture = true;
                }
            }

            @Override public void OnDrawingInThreadCallBack() {
                if (started) {
                    needSaveImage = true;
                    pendingCapture = true;
                }
            }

            @Override
            public void onTouchEvent(int action, float x, float y) {
                if (callback != null) {
                    callback.onTouchEvent(action, x, y);
                }
            }

            @Override public void onTouchUpDrawingFinish(boolean isFinished) {
                if (started) {
                    // A finished touch also pushes the board into the top view's word layer, so
                    // that layer shows the strokes written so far.
                    addTextureToWordView();
                    needSaveImage = true;
                    pendingCapture = true;
                }
            }

            @Override public void onTouchUpDrawingFinishSavedOne(boolean isFinished) {

            }
        });
        clearPaint = new Paint();
        // Drawing with clearPaint wipes a canvas to transparent; it is used to reset wordCanvas
        // and strokeCanvas between lines and words.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        // These canvases start without a bitmap; strokeCanvas is bound to strokeBitmap in
        // ensureStrokeBitmap.
        strokeCanvas = new Canvas();
        wordCanvas = new Canvas();
        ChallengeTopView topView = mainView.challengeTopView;
        topView.setScore(0);
        topView.setMaxBlood(10000);
    }

    /**
     * Loads a new challenge and resets combo, reward and blood; updateTimeMillis and scoring read
     * transformData and copyData, so they need this first.
     */
    @Override public void setData(CopyTransformData model, CopyData copyData) {
        this.copyData = copyData;
        this.transformData = model;
        applyWordBrush(model.wordList.get(0).copyIndex);
        demoPath.setWriteEnable(true);
        currentCombo = 0;
        comboSinceInkPlat = 0;
        pendingInkPlat = 0;
        remainingBlood = 10000;
        int line = 0;
        for (CopyTransformData.ModelWord word : model.wordList) {
            line += word.lineList.size();
        }
        // For example, three words with 4, 5 and 1 lines give 10 lines and a cost of 1000 each.
        bloodPerStroke = 10000f / line;
        totalPossibleScore = model.wordList.size() * 100;
        mainView.ink_icon.setMaxCombo(copyData.inkPlatShow);
        if (!model.wordList.isEmpty()) {
            // In this case the first word's lead-in start, startTime minus timeComeOutEarly, is
            // negative.
            shouldFixStartTime = model.wordList.get(0).startTime < model.timeComeOutEarly;
            if (L.isEnable()) L.e("ChallengeScoreCalculator", "setData..... shouldFixWhenStartTimeTooSmall:" + shouldFixStartTime);
        }
    }

    /**
     * Returns to the state after setData for a replay. It clears the written characters stored for
     * this book, every drawing layer and outline, all counters and both indices, and reloads the
     * first word's brush.
     */
    @Override public void reset() {
        currentCombo = 0;
        comboSinceInkPlat = 0;
        pendingInkPlat = 0;
        remainingBlood = 10000;
        FontInfo.clearWritenCharacters(copyData.bookId, copyData.words.size(), copyData);
        demoPath.clear();
        wordCanvas.drawPaint(clearPaint);
        mainView.challengeTopView.getWordView().clear();
        setImageSafe(strokeView, null, false);
        wordView.clear();
        applyWordBrush(transformData.wordList.get(0).copyIndex);
        lastWordCopyIndex = -1;
        totalScore = 0;
        needSaveImage = false;
        pendingCapture = false;
        missCount = 0;
        lastIndexState = 0;
        lastIndex[0] = 0;
        lastIndex[1] = 0;
        lastIndex[2] = 0;
        currentIndex[0] = 0;
        currentIndex[1] = 0;
        currentIndex[2] = 0;
        if (!transformData.wordList.isEmpty()) {
            shouldFixStartTime = transformData.wordList.get(0).startTime < transformData.timeComeOutEarly;
            if (L.isEnable()) L.e("ChallengeScoreCalculator", "setData..... shouldFixWhenStartTimeTooSmall:" + shouldFixStartTime);
        }
    }

    @Override public void setScoreCallback(OnCalculateCallback callback) {
        this.callback = callback;
    }

    @Override public void clearCanvas(boolean clearImage) {
        demoPath.clear();
        if (clearImage) {
            strokeView.setBackground(null);
        }
    }

    /**
     * Converts a rotation into blood: a full 360 turn is worth one line's cost, so 180 with
     * bloodPerStroke 500 gives 250, truncated by the cast. The callback sees the blood before the
     * addition. The 10000 cap applies only when isRelease is true, so the bar can run above the
     * maximum while turning.
     */
    @Override public int onInkPlateRotate(int indicator, boolean isRelease) {
        int add_blood = (int) (indicator * bloodPerStroke / 360);
        if (callback != null) {
            callback.onInkPlateBloodAdded(add_blood, (int) remainingBlood, 10000, isRelease);
        }
        remainingBlood += add_blood;
        if (isRelease && remainingBlood > 10000) {
            remainingBlood = 10000;
        }
        return add_blood;
    }

    /**
     * Sends the waiting reward along with the blood lost so far (10000 minus remaining) and clears
     * it; comboSinceInkPlat also restarts, so the next reward needs a full new run.
     */
    @Override public void showInkPlat() {
        if (callback != null && pendingInkPlat > 0) {
            comboSinceInkPlat = 0;
            callback.onInkPlateShow(pendingInkPlat, (int) (10000 - remainingBlood), totalPossibleScore, (int) remainingBlood, 10000, 0);
            pendingInkPlat = 0;
        }
    }

    /**
     * Called with the challenge clock. Past challengeTimeMillis or on completion, it scores the
     * current line through the end path, or finishes the current activity if no word was ever
     * reached. Otherwise it finds the first word and line whose widened window holds the time.
     * lastIndex advances only once the real start time has passed.
     */
    @Override public void updateTimeMillis(int timeMillis, boolean isComplete) {
        int setState = 0;
        if (timeMillis > transformData.challengeTimeMillis || isComplete) {//挑战结束
            if (currentIndex[0] > 0) {
                updateState(true, 3, currentIndex);
            } else {
                Activity ac = QsHelper.getScreenHelper().currentActivity();//发生取消
                if (ac != null) ac.finish();
            }
        } else {
            wordLoop:
            for (int i = 0; i < transformData.wordList.size(); i++) {//遍历每个文字
                CopyTransformData.ModelWord word = transformData.wordList.get(i);
                if (timeMillis >= word.startTime - transformData.timeComeOutEarly && timeMillis <= word.endTime + transformData.timeComeOutEarly) {
                    currentIndex[0] = word.copyIndex;
                    currentIndex[1] = word.wordIndex;
                    if (timeMillis >= word.startTime) {
                        lastIndex[0] = word.copyIndex;
                        lastIndex[1] = word.wordIndex;
                    }
                    for (int j = 0; j < word.lineList.size(); j++) {//遍历每行
                        CopyTransformData.ModelLine line = word.lineList.get(j);
                        if (timeMillis >= line.startTime - transformData.timeComeOutEarly && timeMillis <= line.endTime + transformData.timeComeOutEarly) {
                            currentIndex[2] = line.lineIndex;
                            // On the first line of the first word, when its lead-in starts below
                            // zero, the hint is applied synchronously once; the setState of 1 set
                            // here is then replaced by the phase computed below.
                            if (i == 0 && j == 0 && shouldFixStartTime) {
                                shouldFixStartTime = false;
                                if (L.isEnable()) L.i("ChallengeScoreCalculator", "set calculator index(fit A)..... lastComeState:1, index:" + Arrays.toString(currentIndex));
                                updateState(false, 1, currentIndex);
                                setState = 1;
                            }

                            // Example with a line from 1000 to 2000 and timeComeOutEarly 300: 800
                            // is hint (1), 1500 is tracing (2) and 2200 is finished (3); outside
                            // 700 to 2300 the line does not match.
                            if (timeMillis < line.startTime) {
                                setState = 1;
                            } else if (timeMillis >= line.startTime && timeMillis <= line.endTime) {
                                lastIndex[2] = line.lineIndex;
                                setState = 2;
                            } else if (timeMillis > line.endTime) {
                                setState = 3;
                            }
                            // Only the first matching line counts; a matched word with no matching
                            // line lets the search go on to later words.
                            break wordLoop;
                        }
                    }
                }
            }
            //状态变化时才更新
            if (setState > 0 && lastIndexState != setState) {
                // Moving to the next line while the phase number stays the same schedules nothing.
                // A jump straight to tracing first shows the hint synchronously, so the outline
                // appears before the asynchronous update.
                if (setState == 2 && lastIndexState != 1) {//未经过提示状态时先补一次提示
                    if (L.isEnable()) L.i("ChallengeScoreCalculator", "set calculator index(fit B)..... lastComeState:1, index:" + Arrays.toString(currentIndex));
                    updateState(false, 1, currentIndex);
                }
                lastIndexState = setState;
                // The phase is applied on a worker thread with a snapshot of currentIndex, so
                // later ticks cannot change the line it acts on.
                indexUpdater.schedule(setState);
            }
        }

        if (callback != null) {
            // Runs on every tick, including the end path, and passes lastIndex rather than the
            // lead-in index.
            callback.onStrokeTranslate(timeMillis, lastIndex);
        }
    }

    /**
     * Frees the scratch bitmap and the drawing board and drops both references; scoring and brush
     * methods read demoPath, so they cannot run after this.
     */
    @Override public void release() {
        if (strokeBitmap != null) {
            strokeBitmap.recycle();
            strokeBitmap = null;
        }
        if (demoPath != null) {
            demoPath.recyle();
            demoPath = null;
        }
    }

    /**
     * Pushes the board's current bitmap into the top view's word layer. It is called on touch-up
     * and from finishLine for lines that do not end a word.
     */
    public final void addTextureToWordView() {
        mainView.challengeTopView.getWordView().addTexture(demoPath.getNowBitmap());//画板缓存到 topViews 上面
    }

    /**
     * Each schedule call queues its own task, which holds the phase and a copy of currentIndex
     * taken when it was scheduled.
     */
    public class IndexUpdater implements Runnable {
        public int state;
        public int[] index;

        /**
         * Builds a fresh task instead of reusing this one, so tasks queued back to back never
         * share fields; the clone keeps each task's index fixed.
         */
        public void schedule(int s) {
            IndexUpdater task = new IndexUpdater();
            task.state = s;
            task.index = currentIndex.clone();
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(task);
        }

        @Override public void run() {
            if (L.isEnable()) L.i("ChallengeScoreCalculator", "set calculator index..... lastComeState:" + state + ", index:" + Arrays.toString(index));
            // Always takes the non-end path of updateState.
            updateState(false, state, index);
        }
    }

    /**
     * The end path runs once, guarded by the -2 sentinel, and scores the current line of the
     * current word. Otherwise started is set, which lets drawing callbacks mark captures. An index of copy
     * 0 means no word has been reached and is ignored.
     */
    public final void updateState(boolean isEnd, int state, int[] index) {
        if (isEnd) {
            if (lastWordCopyIndex != -2) {
                lastWordCopyIndex = -2;
                finishLine(-2, index[1], index[2], true);
            }
        } else {
            started = true;
            if (index[0] > 0) {
                ensureStrokeBitmap();
                // The brush is reloaded only when the word changes; lastWordCopyIndex then records
                // the word even for the tracing phase, which does nothing.
                if (index[0] != lastWordCopyIndex) {
                    applyWordBrush(index[0]);
                }
                lastWordCopyIndex = index[0];
                switch (state) {
                    case 1://提示
                        showOutline(index[0], index[1], index[2]);
                        break;
                    case 2://描字
                        doNothing();
                        break;
                    case 3://写完时
                        finishLine(index[0], index[1], index[2], false);
                        break;
                }
            }
        }
    }

    /**
     * Loads the brush of the given word, a 1-based position in copyData.words. An unparsable
     * colour falls back to black. Pressure mode starts at 0 and takes the word's mode 0, 1 or 2
     * only on pressure-capable hardware with a pressure brush; any other mode value leaves it at
     * 0.
     */
    public final void applyWordBrush(int index) {
        CopyData.ModelWord word = copyData.words.get(index - 1);
        demoPath.setBrushType(word.brushType);
        try {
            demoPath.setBrushColor(Color.parseColor(word.brushColor));
        } catch (Exception e) {
            demoPath.setBrushColor(Color.BLACK);
            e.printStackTrace();
        } catch (Error e) {
            demoPath.setBrushColor(Color.BLACK);
            e.printStackTrace();
        }
        demoPath.setPress_type(0);
        if (ForceTouchHelper.getInstance().checkSupport3DTouch() && BrushConfig.isPressureBrush(word.brushType)) {
            switch (word.brushPressMode) {
                case 0:
                    demoPath.setPress_type(0);
                    break;
                case 1:
                    demoPath.setPress_type(1);
                    break;
                case 2:
                    demoPath.setPress_type(2);
                    break;
            }
        }
        demoPath.setBrushThickness(BrushConfig.getBrushSize(word.brushType, (int) word.brushWidth));
    }

    /**
     * Shows the line's outline image, decoded with a 500x500 sampling target. The view update is
     * posted, so it lands on the view's thread later. updateState only passes a positive
     * copyIndex.
     */
    public final void showOutline(int copyIndex, int wordIndex, int lineIndex) {
        if (copyIndex >= 0) {
            Bitmap map = ImageUtils.decodeSampledBitmap(transformData.wordList.get(wordIndex).lineList.get(lineIndex).outlineImagePath, 500, 500);
            setImageSafe(strokeView, map, false);
        } else {
            setImageSafe(strokeView, null, false);
        }
    }

    /**
     * Ends one line: it hides the outline, stacks the board into the word layers, scores it, and
     * only then clears the board, because scoreStroke reads demoPath's current bitmap.
     */
    public final void finishLine(int copyIndex, int wordIndex, int lineIndex, boolean isEnd) {
        setImageSafe(strokeView, null, false);
        // The last line completes the word; for example, line index 3 of a 4-line word.
        boolean finishWord = (lineIndex == transformData.wordList.get(wordIndex).lineList.size() - 1);

        if (finishWord) {
            // The completed word is saved as a 500-wide PNG snapshot only if ink was drawn since
            // the last save. A save failure is printed, and the layers are still cleared for the
            // next word.
            if (needSaveImage) {
                wordView.addTexture(demoPath.getNowBitmap());//画板缓存到 words 上面
                String path = FontCharacterInfo.getWritenChallengeImage(copyData.bookId, transformData.wordList.get(wordIndex).copyIndex, false);
                try {
                    ImageUtils.saveBitmapAsPng(wordView.snapShot(500), path, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                needSaveImage = false;
            }
            wordView.clear();
            wordCanvas.drawPaint(clearPaint);
            wordCanvas.save();
            mainView.challengeTopView.getWordView().clear();
        } else {
            // Earlier lines keep stacking into both the top view and wordView, so the word builds
            // up stroke by stroke.
            addTextureToWordView();
            wordView.addTexture(demoPath.getNowBitmap());//画板缓存到 words 上面
        }

        scoreStroke(copyIndex, wordIndex, lineIndex, isEnd);
        demoPath.clear();//清空画板
    }

    /**
     * 当滑动到每行最后时进行评分
     */
    public final void scoreStroke(int copyIndex, int wordIndex, int lineIndex, boolean isEnd) {
        // -2 is the end-of-challenge marker and maps to the current word.
        if (copyIndex == -2) {
            copyIndex = transformData.wordList.get(wordIndex).copyIndex;
        }
        CopyTransformData.ModelWord word = transformData.wordList.get(wordIndex);//原始单词
        CopyData.ModelWord model = copyData.words.get(word.copyIndex - 1);//描红单词模型
        CopyData.ModelLine lineModel = model.lineList.get(lineIndex);//单词单条笔画模型
        int score = 0;
        // A line is scored only when the drawing callbacks reported ink since the last line. The
        // board is scaled into the 500x500 scratch bitmap and compared with the line's reference
        // image, and the five parts filled into src are summed.
        boolean captured = pendingCapture;
        if (captured) {
            pendingCapture = false;
            missCount = 0;
            strokeCanvas.drawPaint(clearPaint);
            strokeCanvas.drawBitmap(demoPath.getNowBitmap(), null, new Rect(0, 0, strokeBitmap.getWidth(), strokeBitmap.getHeight()), bitmapPaint);
            strokeCanvas.save();
            int[] src = new int[5];
            Arithmetic.scoreBitmapAndFile(strokeBitmap, word.lineList.get(lineIndex).imagePath, src);
            score = (src[0] + src[1] + src[2] + src[3] + src[4]);
        } else {
            // Ten lines in a row without ink end scoring with zero blood; earlier misses score 0
            // and fall through to the full blood charge.
            missCount++;
            if (missCount >= 10) {
                if (callback != null) {
                    callback.onBloodCallback(0, false);
                }
                return;
            }
        }
        ///评分 血槽
        if (score >= 60) {

            // Example with bloodPerStroke 500: a score of 60 or more costs 100 and extends the
            // combo; 1 to 59 costs 300 and 0 costs the full 500, and both break the combo.
            currentCombo++;
            comboSinceInkPlat++;
            remainingBlood -= (bloodPerStroke * 0.2f);
            updateInkPlat();
        } else {
            currentCombo = 0;
            comboSinceInkPlat = 0;
            if (score == 0) {
                remainingBlood -= (bloodPerStroke);
            } else {
                remainingBlood -= (bloodPerStroke * 0.6f);
            }
        }

        //更新总分
        if (currentCombo > copyData.combo) {
            copyData.combo = currentCombo;//最大连击次数
        }
        // Each line adds score times 1.5 divided by the line count, truncated; for example, 80 on
        // a 4-line word adds 30, so a word with every line at 100 earns about 150.
        int addedScore = (int) (score * 100f / word.lineList.size() / 100f * 1.5f);
        totalScore += addedScore;
        // model.score restarts on the first line and sums the rest, giving the word's total.
        if (lineIndex == 0) {
            model.score = addedScore;
        } else {
            model.score += addedScore;
        }
        lineModel.originalScore = score;
        lineModel.strokeRating = scoreToRating(score);

        if (callback != null) {
            Bitmap bitmap = null;
            if (captured) {
                bitmap = scaleToWordSize(copyIndex, strokeBitmap);
            }
            // The combo count passed on is 10 while an ink-plate reward is waiting.
            int combo = comboSinceInkPlat;
            if (pendingInkPlat > 0) {
                combo = 10;
            }
            // Once blood reaches 0, only the zero-blood call is made and the line's score is not
            // reported.
            if (remainingBlood > 0) {
                callback.onBloodCallback((int) remainingBlood, false);
                callback.onScoreCallback(isEnd, new int[]{copyIndex, wordIndex, lineIndex}, lineModel.strokeRating, totalScore, bitmap, currentCombo, combo, 0);
            } else {
                callback.onBloodCallback(0, false);
            }
        }
    }

    public final void ensureStrokeBitmap() {
        if (strokeBitmap == null) {
            strokeBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_4444);
            strokeCanvas.setBitmap(strokeBitmap);
        }
    }

    /**
     * Returns a square copy three times the word's width, capped at 500; for example, width 120
     * gives 360 and 200 gives 500. An index outside 1 to words.size() gives null.
     */
    public final Bitmap scaleToWordSize(int copyIndex, Bitmap original) {
        if (copyIndex < 1 || copyIndex > copyData.words.size()) {
            return null;
        }
        CopyData.ModelWord model = copyData.words.get(copyIndex - 1);
        int width = model.width * 3;
        if (width > 500) width = 500;
        return Bitmap.createScaledBitmap(original, width, width, true);
    }

    /**
     * Example with inkPlatShow 5: the fifth good line sets the reward to 3000 and brings the count
     * back to 0; five more good lines before showInkPlat raise it to 4000.
     */
    public final void updateInkPlat() {
        if (comboSinceInkPlat >= copyData.inkPlatShow) {
            if (pendingInkPlat > 0) {
                pendingInkPlat += 1000;
            } else {
                pendingInkPlat = 3000;
            }
            comboSinceInkPlat -= copyData.inkPlatShow;
        }
    }

    /**
     * Posts the change to the view's thread so worker-thread callers can use it; a null view does
     * nothing. With isRecycle set and a bitmap given, the view gets the result of
     * Bitmap.createBitmap(bitmap) instead of the argument.
     */
    public final void setImageSafe(final ImageView view, final Bitmap bitmap, final boolean isRecycle) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override public void run() {
                if (bitmap != null && isRecycle) {
                    Bitmap b = Bitmap.createBitmap(bitmap);
                    view.setImageBitmap(b);
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Maps a score to a rating: 0 for 0, 1 for 1 to 59, 2 for 60 to 79, 3 for 80 to 89, and 4 for
     * 90 and up.
     */
    public final int scoreToRating(int score) {
        if (score == 0) {
            return 0;
        } else if (score > 0 && score < 60) {
            return 1;
        } else if (score >= 60 && score < 80) {
            return 2;
        } else if (score >= 80 && score < 90) {
            return 3;
        } else {
            return 4;
        }
    }

    public final void doNothing() {
    }
}

/*
 * Runs the scoring side of a timed handwriting game. onTimeUpdate walks the words and lines of
 * GameData by time and posts stroke states to a background HandlerThread: 1 means a line is about
 * to come, 2 means it is coming and 3 means it is gone. The handwriting callback posts its own
 * message when the writer finishes a line early. On that thread, onStrokeStateChanged and
 * onStrokeComplete turn writing off, charge blood for missed key points, copy the stroke into a
 * word bitmap, score it against a reference image, update challenge goals and show the ink plate
 * once enough key points build up. startGame must run before any time update or message, because
 * both handlers and the callback read gameData. View updates are posted or invalidated from the
 * worker thread.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameData.ModelLine;
import com.prinerex.common.widget.game.GameData.ModelWord;
import com.prinerex.common.widget.game.GameForceInvalidateView;
import com.prinerex.common.widget.game.GameMainView;
import com.prinerex.common.widget.game.GameRecyclable;
import com.prinerex.common.widget.game.GameTopView;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.old.dao.FontCharacterInfo;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.game.GameCenterHelper;
import app.handwrite.NoOpHandWriteCallback;
import com.prinerex.common.handwrite.views.HandWriteCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameCalculator implements GameRecyclable {
    /**
     * Used only for the ink plate reward, which is 10 to 20 inclusive.
     */
    private final Random random;
    private GameData gameData;
    /**
     * Runs onStrokeStateChanged on calcThread. what is 1 for a completing state, obj holds the
     * boxed state, and arg1/arg2 hold the word and line indexes.
     */
    private final Handler stateHandler;

    /**
     * The word and line onTimeUpdate treats as active. The line is marked gone when the time scan
     * moves past it.
     */
    private GameData.ModelWord currentWord;
    private GameData.ModelLine currentLine;
    /**
     * The last state onTimeUpdate sent, reported with every onStrokeTranslate call.
     */
    private int comeState;

    private final ImageView strokeImageView;
    private final GameForceInvalidateView writeWordView;
    private final GameMainView mainView;
    /**
     * Draws into wordBitmap, building up every scored stroke of the current word until it is
     * cleared at the word's last line.
     */
    private final Canvas writeCanvas;
    /**
     * scoreBitmap holds the written stroke scaled to the reference image size. imageBitmap is the
     * reference line image, reused on each decode.
     */
    private Bitmap scoreBitmap, wordBitmap, imageBitmap;

    private final HandlerThread calcThread;
    private final Handler completeHandler;
    /**
     * strokeActive is set by any non-complete state and cleared by a completing one.
     * strokeCompleted mirrors the last state's complete flag, and the callback ignores finished
     * strokes unless a line is active and not force-completed.
     */
    private boolean strokeActive, strokeCompleted;
    /**
     * Starts at 0 to match the brush startGame applies for word 0. The brush is reapplied only
     * when a state arrives for a different word index.
     */
    private int currentWordIndex;
    /**
     * totalScore comes from stroke scoring. bonusScore comes from ink plate rewards taken while
     * blood is full.
     */
    private int totalScore, bonusScore;
    private int bloodLeft;
    /**
     * Key points hit so far toward the ink plate. With a threshold of 200, reaching 215 shows the
     * plate and leaves 15.
     */
    private int keyPointsLeft;
    private int consecutiveHits, maxCombo;
    /**
     * Blood charged for each key point a guide line has but the stroke did not trigger.
     */
    private static final int COST_PER_FAILED_KP = 10;
    private int comboThreshold = 200;
    private Bitmap outlineBitmap;
    private Canvas outlineCanvas, scoreCanvas;
    /**
     * Set only when a forced final completion also shows the ink plate. addInkPlateReward(true)
     * then ends the game.
     */
    private boolean challengeComplete;
    /**
     * Time of the last countdown check. It is compared in whole seconds, so a penalty is applied
     * at most once per second boundary.
     */
    private int lastCountdownMillis;
    /**
     * Maps each line type to its running deduction total. A missing type reads as 0.
     */
    private final SparseIntArray goalCounts = new SparseIntArray();

    public GameCalculator(GameMainView mainView) {
        this.mainView = mainView;
        writeWordView = mainView.findViewById(R.id.iv_write_word);
        strokeImageView = mainView.findViewById(R.id.iv_write_stroke);
        random = new Random();
        writeCanvas = new Canvas();
        // The thread is started before getLooper is used for the two handlers below, so both
        // handlers share one worker thread and handle messages in the order they were posted.
        calcThread = new HandlerThread("Thread_GameCalculator", 1);
        calcThread.start();

        stateHandler = new Handler(calcThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int complete = msg.what;
                int comeState = (int) msg.obj;
                ModelWord modelWord = gameData.words.get(msg.arg1);
                ModelLine modelLine = modelWord.lines.get(msg.arg2);
                onStrokeStateChanged(complete == 1, modelWord, modelLine, comeState);
            }
        };
        // Handles early completions from the callback. what is 1 when the finished line was the
        // last of its word, and scoring runs with forceRun false.
        completeHandler = new Handler(calcThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int wordEnd = msg.what;
                ModelWord modelWord = gameData.words.get(msg.arg1);
                ModelLine modelLine = modelWord.lines.get(msg.arg2);
                onStrokeComplete(false, modelWord, modelLine, wordEnd == 1);
            }
        };
        HandWriteCallback handCallback = new NoOpHandWriteCallback() {
            @Override
            public void onStrokeChanged(int comeState, boolean complete) {
                // Only a completed stroke counts, and only while a line is active and no
                // completing state has arrived.
                if (!strokeActive || !complete || strokeCompleted) return;
                if (gameData == null || currentWord == null || currentLine == null) return;

                // The last line of the last word is never finished here. It is scored only when
                // time runs out, through the completing state-3 message, which uses forceRun true.
                boolean wordEnd = currentLine.baseLine.lineIndex == currentWord.lines.size() - 1;
                if (wordEnd && currentWord.baseWord.wordIndex == gameData.words.size() - 1)
                    return;

                // isCalculated is shared with the state-3 path in onStrokeStateChanged, so each
                // line is scored once, by whichever happens first.
                if (currentLine.isCalculated) return;
                currentLine.isCalculated = true;

                Message msg = completeHandler.obtainMessage();
                msg.what = wordEnd ? 1 : 0;
                msg.arg1 = currentWord.baseWord.wordIndex;
                msg.arg2 = currentLine.baseLine.lineIndex;
                completeHandler.sendMessage(msg);
            }

            @Override
            public void onTouchEvent(int type, long downTime, float x, float y, float pressure) {
                mainView.onTouchEvent(type, x, y);
            }
        };
        mainView.handWriteView.setOnHandWriteListener(handCallback);
        GameTopView topView = mainView.gameTopView;
        // Initial HUD: score 0, blood out of 100, and the ink icon sized to the current combo
        // threshold.
        topView.setScore(0);
        topView.setMaxBlood(100);
        mainView.ink_icon.setMaxCombo(comboThreshold);
    }

    @Override
    public void release() {
        try {
            mainView.handWriteView.release();
            if (calcThread != null) calcThread.quit();
            if (scoreBitmap != null) scoreBitmap.recycle();
            if (wordBitmap != null) wordBitmap.recycle();
            if (imageBitmap != null) imageBitmap.recycle();
            if (outlineBitmap != null) outlineBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes how many key points the ink plate needs, in both the pop check of onStrokeComplete
     * and the ink icon.
     */
    public void setComboThreshold(int threshold) {
        this.comboThreshold = threshold;
        mainView.ink_icon.setMaxCombo(comboThreshold);
    }

    /**
     * Needs at least one word with at least one line. It resets combo and blood, then restores
     * carried-over key points, and restores blood only when the saved value is positive.
     */
    public void startGame(GameData gameData) {
        this.gameData = gameData;
        ModelWord firstWord = gameData.words.get(0);
        applyBrush(firstWord);
        mainView.handWriteView.setWriteEnable(true);
        maxCombo = 0;
        consecutiveHits = 0;
        bloodLeft = 100;

        // The first line's outline is decoded with the current outlineBitmap passed for reuse. The
        // returned bitmap backs outlineCanvas, which later clears the guide.
        outlineBitmap = BitmapFiles.decodeBitmap(gameData.words.get(0).lines.get(0).baseLine.outlineImagePath, outlineBitmap);
        outlineCanvas = new Canvas(outlineBitmap);

        // The first word's large outline image becomes the background of the stroke image view.
        // resetWriting(true) removes it.
        Bitmap coloredBitmap = BitmapFactory.decodeFile(gameData.words.get(0).baseWord.outlineBigImagePath);
        BitmapDrawable drawable = new BitmapDrawable(mainView.getContext().getResources(), coloredBitmap);
        strokeImageView.setBackground(drawable);

        keyPointsLeft = gameData.keyPointBeLeft;
        mainView.ink_icon.setInkCombo(keyPointsLeft);
        int savedBlood = gameData.bloodBeLeft;
        if (savedBlood > 0) {
            bloodLeft = savedBlood;
            mainView.gameTopView.setBlood(savedBlood);
        }
        // Creates the word bitmap only if the handwriting view has a positive size already.
        // Otherwise onStrokeComplete creates it on the first stroke.
        ensureWriteBitmap();
    }

    /**
     * When pickedFinal is false, a random reward of 10 to 20 goes to bonusScore if blood is full;
     * otherwise it heals. For example, blood 95 plus 12 is capped to 100. When pickedFinal is
     * true, it records bonusScore as extraScore, reports totals with a zero delta, and ends the
     * game if challengeComplete is set.
     */
    public void addInkPlateReward(boolean pickedFinal) {
        if (pickedFinal) {
            int reward = bonusScore;
            gameData.extraScore = reward;
            if (bloodLeft == 100) {
                mainView.onInkPlateScoreAdded(maxCombo, 0, reward + totalScore, gameData.maxScore, true);
            } else {
                mainView.onInkPlateBloodAdded(0, bloodLeft, 100, true);
            }
            if (challengeComplete) mainView.onGameEnd();
        } else {
            int reward = 10 + random.nextInt(11);
            if (bloodLeft == 100) {
                bonusScore += reward;
                mainView.onInkPlateScoreAdded(maxCombo, reward, bonusScore + totalScore, gameData.maxScore, false);
            } else {
                bloodLeft += reward;
                if (bloodLeft >= 100) bloodLeft = 100;
                mainView.onInkPlateBloodAdded(reward, bloodLeft, 100, false);
            }
        }
    }

    /**
     * Clears the handwriting view. When clearImage is true, it also drops the word outline
     * background set in startGame.
     */
    public void resetWriting(boolean clearImage) {
        mainView.handWriteView.reset();
        if (clearImage) strokeImageView.setBackground(null);
    }

    /**
     * In live mode, the countdown check runs when the time crosses into a new whole second. For
     * example, 3400 ms after a last value of 2900 gives 3 > 2, so applyCountdownPenalty(3) runs.
     */
    public void onTimeUpdate(int timeMillis, boolean forceFinish) {
        GameBaseData.ModelGameMode mode = gameData.baseData.gameMode;
        if (mode != null && mode.isLiveMode()) {
            int sec = timeMillis / 1000;
            if (sec > lastCountdownMillis / 1000) {
                applyCountdownPenalty(sec);
                lastCountdownMillis = timeMillis;
            }
        }

        // Once challenge time has passed, or when forced, the active line is marked gone and a
        // completing state-3 message is sent, so it is scored with forceRun true. No further lines
        // are scanned.
        if (timeMillis > gameData.baseData.challengeTimeMillis || forceFinish) {
            if (currentLine != null && !currentLine.hasGone) {
                currentLine.hasGone = true;
                comeState = 3;
                sendStateMessage(true, 3, currentWord, currentLine);
                mainView.onStrokeTranslate(timeMillis, comeState, currentWord.baseWord.wordIndex, currentLine.baseLine.lineIndex);
            }
            return;
        }

        // Examines only the first word whose end time has not passed, and in it the first line
        // whose end time has not passed. Both loops break after that, so each tick handles at most
        // one line.
        for (ModelWord word : gameData.words) {
            if (timeMillis >= word.baseWord.endTime) continue;

            for (ModelLine line : word.lines) {
                if (timeMillis >= line.baseLine.endTime) continue;

                // With showStrokeBefore 500 and startTime 3000, times 2501 to 3000 send state 1
                // once, and times after 3000 send state 2 once. The has* flags stop repeats.
                if (timeMillis > line.baseLine.startTime) {
                    if (!line.hasComing) {
                        line.hasComing = true;
                        comeState = 2;
                        sendStateMessage(false, 2, word, line);
                        // The opening line becomes current only when one of its states fires, so
                        // currentLine stays null, and -1 indexes are reported, until it is
                        // previewed.
                        if (word == gameData.words.get(0) && line == word.lines.get(0)) {
                            currentWord = word;
                            currentLine = line;
                        }
                    }
                } else if (timeMillis > line.baseLine.startTime - gameData.baseData.showStrokeBefore) {
                    if (!line.hasComeBefore) {
                        line.hasComeBefore = true;
                        comeState = 1;
                        sendStateMessage(false, 1, word, line);
                        if (word == gameData.words.get(0) && line == word.lines.get(0)) {
                            currentWord = word;
                            currentLine = line;
                        }
                    }
                }

                // When the scan reaches a new line, the previous current line is marked gone. A
                // non-completing state 3 is sent for it, which scores it unless the callback
                // already did.
                if (currentLine != null && currentLine != line && !currentLine.hasGone) {
                    currentLine.hasGone = true;
                    comeState = 3;
                    sendStateMessage(false, 3, currentWord, currentLine);
                }
                // Any other line becomes current as soon as the scan reaches it, even before its
                // preview window opens.
                if (word != gameData.words.get(0) || line != word.lines.get(0)) {
                    currentWord = word;
                    currentLine = line;
                }
                break;
            }
            break;
        }

        if (currentLine != null) {
            mainView.onStrokeTranslate(timeMillis, comeState, currentWord.baseWord.wordIndex, currentLine.baseLine.lineIndex);
        } else {
            mainView.onStrokeTranslate(timeMillis, comeState, -1, -1);
        }
    }

    /**
     * The state is boxed into obj, and the handler reads it back with an int cast.
     */
    private void sendStateMessage(boolean complete, int state, ModelWord modelWord, ModelLine modelLine) {
        Message msg = stateHandler.obtainMessage();
        msg.what = complete ? 1 : 0;
        msg.obj = state;
        msg.arg1 = modelWord.baseWord.wordIndex;
        msg.arg2 = modelLine.baseLine.lineIndex;
        stateHandler.sendMessage(msg);
    }

    /**
     * A completing state scores the line as final, with forceRun and wordEnd both true. Otherwise
     * the line is marked active, the brush follows the word, and state 1 loads the outline and
     * turns writing on before the line starts. State 2 notifies the guide. State 3 scores the line
     * if needed, clears the word canvas at a word's last line, and resets the handwriting view.
     */
    private void onStrokeStateChanged(boolean complete, ModelWord modelWord, ModelLine modelLine, int comeState) {
        strokeCompleted = complete;
        if (complete) {
            if (L.isEnable())
                L.i("GameCalculator", "onReceiveStrokeStateChangedEvent...complete:true, wordIndex" + modelWord.baseWord.wordIndex + ", lineIndex:" + modelLine.baseLine.lineIndex);
            strokeActive = false;
            onStrokeComplete(true, modelWord, modelLine, true);
            return;
        }

        strokeActive = true;

        int wordIndex = modelWord.baseWord.wordIndex;
        if (wordIndex != currentWordIndex) {
            currentWordIndex = wordIndex;
            applyBrush(modelWord);
        }
        switch (comeState) {
            case 2: {
                if (L.isEnable())
                    L.i("GameCalculator", "onReceiveStrokeStateChangedEvent...comeState:2, complete:false, wordIndex" + modelWord.baseWord.wordIndex + ", lineIndex:" + modelLine.baseLine.lineIndex);
                mainView.guideView.onLineComing(modelWord, modelLine);
            }
            break;
            case 1: {
                if (L.isEnable())
                    L.i("GameCalculator", "onReceiveStrokeStateChangedEvent...comeState:1, complete:false, wordIndex" + modelWord.baseWord.wordIndex + ", lineIndex:" + modelLine.baseLine.lineIndex);
                updateStrokeOutline(modelLine);
                mainView.handWriteView.setWriteEnable(true);
                mainView.guideView.setWriteEnabled(true);
            }
            break;
            case 3: {
                boolean isWordEnd = modelLine.baseLine.lineIndex == modelWord.lines.size() - 1;
                if (L.isEnable())
                    L.i("GameCalculator", "onReceiveStrokeStateChangedEvent...comeState:3, complete:false, wordIndex" + modelWord.baseWord.wordIndex + ", lineIndex:" + modelLine.baseLine.lineIndex + ", wordEnd:" + isWordEnd);
                if (!modelLine.isCalculated) {
                    modelLine.isCalculated = true;
                    onStrokeComplete(false, modelWord, modelLine, isWordEnd);
                }
                if (isWordEnd) {
                    writeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    writeWordView.postInvalidate();
                    mainView.gameTopView.getWordView().postInvalidate();
                }
                mainView.handWriteView.reset();
            }
            break;
            default:
                break;
        }
    }

    /**
     * When the guide is shown, the image view is given outlineBitmap once, on the UI thread. Each
     * later outline is decoded into that same bitmap, and only an invalidate is needed to show it.
     * A hidden guide just clears the bitmap.
     */
    private void updateStrokeOutline(ModelLine modelLine) {
        if (!modelLine.baseLine.isHideStrokeGuide()) {
            if (strokeImageView.getDrawable() == null) {
                strokeImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        strokeImageView.setImageBitmap(outlineBitmap);
                    }
                });
            }
            BitmapFiles.decodeBitmap(modelLine.baseLine.outlineImagePath, outlineBitmap);
            strokeImageView.postInvalidate();
        } else {
            outlineCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            strokeImageView.postInvalidate();
        }
    }

    /**
     * Recreates the word bitmap when it is missing or the handwriting view's width has changed,
     * and only if the view has been laid out. The new bitmap is handed to both word views on the
     * UI thread.
     */
    private void ensureWriteBitmap() {
        if (wordBitmap == null || wordBitmap.getWidth() != mainView.handWriteView.getWidth()) {
            int width = mainView.handWriteView.getWidth();
            int height = mainView.handWriteView.getHeight();
            if (width > 0 && height > 0) {
                wordBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                writeCanvas.setBitmap(wordBitmap);
                writeWordView.post(new Runnable() {
                    @Override
                    public void run() {
                        writeWordView.setImageBitmap(wordBitmap);
                        mainView.gameTopView.getWordView().setImageBitmap(wordBitmap);
                    }
                });
            }
        }
    }

    /**
     * Charges blood for missed key points before the blood check. If blood has reached 0 or below,
     * it reports and stops without drawing or scoring. Otherwise it copies the stroke onto the
     * word bitmap, clears the guide, saves the word image at a word's end, and then scores.
     */
    private void onStrokeComplete(boolean forceRun, ModelWord modelWord, ModelLine modelLine, boolean wordEnd) {
        if (L.isEnable())
            L.i("GameCalculator", "onStrokeComplete.....wordEnd:" + wordEnd + ", complete:" + forceRun);
        mainView.handWriteView.setWriteEnable(false);
        mainView.guideView.setWriteEnabled(false);
        mainView.guideView.onLineGone();
        StrokeInfo line = mainView.guideView.getCurrentGuideLine();
        applyGuideLineResult(line);
        ensureWriteBitmap();
        if (bloodLeft > 0) {
            Bitmap writeBitmap = mainView.handWriteView.getWriteBitmap();
            writeCanvas.drawBitmap(writeBitmap, 0, 0, null);
            writeWordView.postInvalidate();
            mainView.gameTopView.getWordView().postInvalidate();
            outlineCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            strokeImageView.postInvalidate();
            if (wordEnd) saveWritingImage(modelWord, wordBitmap);
            mainView.onBloodCallback(bloodLeft, false);
        } else {
            mainView.onBloodCallback(bloodLeft, false);
            return;
        }
        // The plate pops once keyPointsLeft reaches the threshold. A forced final completion then
        // marks the challenge complete. If the plate does not pop, that completion tells the score
        // callback that this was the last line instead.
        boolean shouldPop = keyPointsLeft >= comboThreshold;
        challengeComplete = forceRun && shouldPop;
        boolean isLastLine = (!shouldPop) && forceRun;
        scoreStroke(modelWord, modelLine, isLastLine);
        boolean isHit = checkGoalTriggered(line, modelLine.strokeRating);
        if (QsHelper.isLogOpen()) updateDebugText(modelLine, line, isHit);
        if (shouldPop) {
            keyPointsLeft -= comboThreshold;
            mainView.onInkPlateShow(6000, bonusScore + totalScore, bloodLeft, 100, keyPointsLeft);
        }
        // Only the forced final completion stores key points and blood in gameData, for startGame
        // to restore next time.
        if (forceRun) {
            gameData.keyPointBeLeft = keyPointsLeft;
            gameData.bloodBeLeft = bloodLeft;
        }
    }

    /**
     * A copy of the bitmap is taken on the calling thread, so clearing the word canvas later does
     * not change the saved image. The copy is scaled to 500x500 when its width is not 500, and is
     * written on a worker pool thread.
     */
    private void saveWritingImage(final ModelWord word, final Bitmap writeBitmap) {
        if (writeBitmap == null || writeBitmap.isRecycled()) return;
        final String path = FontCharacterInfo.getWritenChallengeImage(gameData.baseData.levelId, word.baseWord.copyIndex, true);
        final Bitmap snapshot = writeBitmap.copy(Bitmap.Config.ARGB_8888, false);
        QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap resized = snapshot;
                    if (resized.getWidth() != 500) {
                        resized = Bitmap.createScaledBitmap(resized, 500, 500, false);
                    }
                    BitmapFiles.saveBitmap(resized, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each missed key point costs 10 blood, and hits add to key points, coins and the running
     * combo. maxCombo is updated before a miss resets the combo. For example, combo 7 and a 4/5
     * line give 11 as a candidate maximum, 10 blood lost, and then a combo of 0.
     */
    private void applyGuideLineResult(StrokeInfo guideLine) {
        if (guideLine == null || guideLine.hasNoParents()) return;
        int total = guideLine.getKeyPointSize();
        int hit = guideLine.getTriggeredKeyPointSize();
        L.i("GameCalculator", "checkKeyPointIsTriggeredAll....... keyPoint triggered:" + hit + "/" + total);
        int missCount = total - hit;
        bloodLeft -= missCount * COST_PER_FAILED_KP;

        consecutiveHits += hit;
        keyPointsLeft += hit;
        gameData.coinAdded += hit;
        maxCombo = Math.max(maxCombo, consecutiveHits);
        gameData.combo = maxCombo;
        if (total != hit) consecutiveHits = 0;
    }

    /**
     * Counts only in challenge mode with line goals, and only for guide lines with a nonzero type.
     * A group line is judged once the group is achieved: the first goal of its type requires every
     * member line's rating to reach minRating. A single line needs isGroupHit and a matching goal
     * whose minRating its rating reaches. A success adds the line's deduction to goalCounts and
     * returns true.
     */
    private boolean checkGoalTriggered(StrokeInfo guideLine, int rating) {
        GameBaseData.ModelGameMode mode = gameData.baseData.gameMode;
        if (mode != null && mode.isChallengeMode() && mode.lineGoals != null) {
            if (guideLine != null && guideLine.getType() != 0 && !guideLine.hasNoParents()) {
                if (guideLine.hasModelLines()) {
                    if (L.isEnable()) L.i("GameCalculator", "checkGoalLineTriggered........is group line");
                    if (guideLine.isAchieved()) {
                        if (L.isEnable())
                            L.i("GameCalculator", "checkGoalLineTriggered........group end line, check whether the goal has been achieved");
                        List<GameBaseData.ModelLineGoal> goals = gameData.baseData.gameMode.lineGoals;
                        ArrayList<ModelLine> modelLines = guideLine.getModelLines();
                        for (GameBaseData.ModelLineGoal modelLineGoal : goals) {
                            if (modelLineGoal.lineType == guideLine.getType()) {
                                boolean allGood = true;
                                for (ModelLine modelLine : modelLines) {
                                    if (modelLine.strokeRating < modelLineGoal.minRating) {
                                        allGood = false;
                                        break;
                                    }
                                }
                                if (allGood) {
                                    if (L.isEnable())
                                        L.i("GameCalculator", "checkGoalLineTriggered........goals achieved");
                                    int current = goalCounts.get(guideLine.getType());
                                    goalCounts.put(guideLine.getType(), current + guideLine.getDeduction());
                                    mainView.updateGoalsViewInChallengeMode(goalCounts);
                                    return true;
                                } else {
                                    if (L.isEnable())
                                        L.i("GameCalculator", "checkGoalLineTriggered........goals not achieved");
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    if (guideLine.isGroupHit()) {
                        if (L.isEnable()) L.i("GameCalculator", "checkGoalLineTriggered........not group line");
                        List<GameBaseData.ModelLineGoal> goals = gameData.baseData.gameMode.lineGoals;
                        for (GameBaseData.ModelLineGoal goal : goals) {
                            if (goal.lineType == guideLine.getType() && rating >= goal.minRating) {
                                int current = goalCounts.get(guideLine.getType());
                                goalCounts.put(guideLine.getType(), current + guideLine.getDeduction());
                                mainView.updateGoalsViewInChallengeMode(goalCounts);
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The reference image is decoded into imageBitmap for reuse. scoreBitmap is sized once, from
     * the first reference image, and later strokes are cleared and redrawn into it, scaled to fill
     * it.
     */
    private void scoreStroke(ModelWord modelWord, ModelLine modelLine, boolean lastLine) {
        Bitmap writeBitmap = mainView.handWriteView.getWriteBitmap();
        Bitmap line = BitmapFiles.decodeBitmap(modelLine.baseLine.imagePath, imageBitmap);
        imageBitmap = line;
        if (scoreCanvas == null) {
            scoreBitmap = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
            scoreCanvas = new Canvas(scoreBitmap);
            Rect rect = new Rect(0, 0, scoreBitmap.getWidth(), scoreBitmap.getHeight());
            scoreCanvas.drawBitmap(writeBitmap, null, rect, null);
        } else {
            scoreCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Rect rect = new Rect(0, 0, scoreBitmap.getWidth(), scoreBitmap.getHeight());
            scoreCanvas.drawBitmap(writeBitmap, null, rect, null);
        }
        int[] scores = new int[5];
        Arithmetic.scoreBitmaps(scoreBitmap, line, scores);
        int sum = scores[0] + scores[1] + scores[2] + scores[3] + scores[4];
        // Works out to sum * 1.5 / line count. For example, a sum of 80 in a 4-line word gives 80
        // * 100 / 4 / 100 * 1.5 = 30 points.
        float ratio = sum * 100.0f / modelWord.lines.size() / 100.0f * 1.5f;
        int point = (int) ratio;
        totalScore += point;
        if (modelLine.baseLine.lineIndex == 0) {
            modelWord.score = point;
        } else {
            modelWord.score += point;
        }
        modelLine.originalScore = sum;
        int rating = getStrokeRating(sum);
        modelLine.strokeRating = rating;
        mainView.onScoreCallback(lastLine, modelWord, rating, totalScore + bonusScore, scoreBitmap, maxCombo, keyPointsLeft, gameData.coinAdded);
    }

    /**
     * An unparsable brush colour falls back to black. Both Exception and Error are caught, so a
     * bad colour never stops the brush setup, and the width is truncated to int.
     */
    private void applyBrush(ModelWord modelWord) {
        mainView.handWriteView.setBrushType(modelWord.baseWord.brushType);
        try {
            mainView.handWriteView.setBrushColor(Color.parseColor(modelWord.baseWord.brushColor));
        } catch (Exception e) {
            mainView.handWriteView.setBrushColor(Color.BLACK);
            e.printStackTrace();
        } catch (Error e) {
            mainView.handWriteView.setBrushColor(Color.BLACK);
            e.printStackTrace();
        }
        mainView.handWriteView.setBrushSize((int) modelWord.baseWord.brushWidth);
    }

    /**
     * Runs only while logging is open. It builds six lines from challenge time, music duration,
     * the guide description, raw score, coins, combo and ink plate progress, then sets them on the
     * UI thread.
     */
    private void updateDebugText(final ModelLine modelLine, final StrokeInfo guideLine, boolean catchGoal) {
        if (mainView.debugTextView != null && guideLine != null) {
            String time = "关卡时间/音乐时间：" + gameData.baseData.challengeTimeMillis + "/" + mainView.getMusicDuration();
            String str = "类型：" + guideLine.describe(catchGoal);
            String score = "单笔原始得分：" + modelLine.originalScore;
            String level = "金币：" + gameData.coinAdded;
            String maxLevel = "最大连击：" + gameData.combo;
            String iceLevel = "磨盘触发：" + keyPointsLeft + "/" + comboThreshold;
            final String text = (time + "\n" + str + "\n" + score + "\n" + level + "\n" + maxLevel + "\n" + iceLevel);
            mainView.debugTextView.post(new Runnable() {
                @Override
                public void run() {
                    mainView.debugTextView.setText(text);
                }
            });
        }
    }

    /**
     * timeCountdowns are consecutive segment lengths, and the loop finds the segment containing
     * sec. For [10, 20] and sec 15, remaining goes 5, then -15, giving index 1 with 15 seconds
     * shown as left.
     */
    private void applyCountdownPenalty(int sec) {
        int remaining = sec;
        int idx = -1;
        for (int i = 0; i < gameData.baseData.gameMode.timeCountdowns.length; i++) {
            remaining -= gameData.baseData.gameMode.timeCountdowns[i];
            if (remaining <= 0) {
                idx = i;
                break;
            }
        }
        // every countdown has already run out
        if (idx < 0) return;
        int reward = gameData.baseData.gameMode.timeCountdowns[idx];
        mainView.updateGoalsViewInLiveMode(reward, -remaining);
        // Damage applies only when sec lands exactly on a segment end. The segment's base blood is
        // divided by the total level count, with a minimum of 1. For example, 30 over 4 levels is
        // 7.
        if (remaining == 0) {
            int baseDamage = gameData.baseData.gameMode.bloodCountdowns[idx];
            float total = GameCenterHelper.getInstance().getChallengeData().getTotalLevelCount();
            int damage = (int) (baseDamage / (total > 0 ? total : 1));
            if (damage < 1) damage = 1;
            bloodLeft -= damage;
            mainView.onBloodCallback(bloodLeft, true);
        }
    }

    /**
     * For non-negative sums, 0 rates 0, 1 to 59 rates 1, 60 to 79 rates 2, 80 to 89 rates 3, and
     * 90 or more rates 4.
     */
    private int getStrokeRating(int score) {
        if (score == 0) return 0;
        if (score > 0 && score < 60) return 1;
        if (score >= 60 && score < 80) return 2;
        if (score >= 80 && score < 90) return 3;
        return 4;
    }
}

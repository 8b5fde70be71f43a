/*
 * Heads-up bar of the writing game. It inflates one layout that holds the score bar, life bar,
 * word tile, translation line, stroke preview, particle layer and rating tag, and passes game
 * values on to them. setData must run before updateTime, because updateTime reads the word list
 * that setData stores. At inflation the preview is linked to the particle layer. updateTime runs
 * on every tick but acts only when the state flag changes, and it swaps the word tile's picture
 * and the particle colour the first time a word appears. resetView puts the widgets back into a
 * start state.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinerex.R;

import app.bitmap.BitmapFiles;

public class GameTopView extends FrameLayout {

    /**
     * Last positive state flag that updateTime handled. Repeats of it are ignored until the flag
     * changes, and resetView sets it back to 0 so the next flag counts again.
     */
    public int lastComeState;
    public GameData gameData;

    public GameTopView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageView scrollerView;
    public GameScoreProgressView progressView;     //分数
    public GameLineTranslateView lineTranslateView;    //词语指标进度
    public GameForceInvalidateView wordView;       //当前生词
    public GameBloodProgressView bloodView;    //生命值
    public View lineView;
    public GameParticleView articleView;
    public GamePreviewView previewView;
    public GameScoreTagView sct_tag;


    public GameBloodProgressView getBloodView() {
        return bloodView;
    }


    private void init() {
        View view = inflate(getContext(), R.layout.view_game_top, this);
        scrollerView = view.findViewById(R.id.iv_scroller);
        progressView = view.findViewById(R.id.challenge_score);
        lineTranslateView = view.findViewById(R.id.challenge_translation);
        wordView = view.findViewById(R.id.challenge_word);
        bloodView = view.findViewById(R.id.pb_life);
        lineView = view.findViewById(R.id.view_line);
        articleView = view.findViewById(R.id.challenge_score_particle);
        previewView = view.findViewById(R.id.challenge_preview);
        sct_tag = view.findViewById(R.id.sct_tag);
        previewView.registerParticleView(articleView);
        // The tag records whether the line is highlighted. It must start as false because
        // showYellowLine unboxes it, and a null tag would throw.
        lineView.setTag(false);
    }

    /**
     * Recolours the divider only when the wanted state differs from the tag, so repeated calls
     * with the same value do nothing.
     */
    private void showYellowLine(boolean isYellow) {
        if (isYellow) {
            if (!(boolean) lineView.getTag()) {
                lineView.setTag(true);
                lineView.setBackgroundColor(0xFFFFC410);
            }
        } else {
            if ((boolean) lineView.getTag()) {
                lineView.setTag(false);
                lineView.setBackgroundColor(0xFF464646);
            }
        }
    }

    /**
     * 血量获取
     */
    public int getBlood() {
        return bloodView.getProgress();
    }

    public void setBlood(int blood) {
        bloodView.setProgress(blood);
    }


    public void setMaxBlood(int blood) {
        bloodView.setMax(blood);
    }

    /**
     * 得分获取
     */
    public int getScore() {
        return progressView.getScore();
    }

    /**
     * 星星有几个
     */
    public int getStarCount() {
        return progressView.getStarCount();
    }

    public RectF getStarRect() {
        return progressView.getStarRect();
    }

    public void setScore(int score) {
        progressView.setScore(score);
    }

    public void setData(GameData data) {
        gameData = data;
        lineTranslateView.setData(gameData);
        previewView.setData(gameData);
        GameBaseData.ModelScoreCalculation scoreCalculation = data.baseData.scoreCalculation;
        if (scoreCalculation != null) {
            // Star thresholds are passed on only if they are positive and strictly increasing. For
            // example, 10, 20, 30 is accepted, but 10, 10, 30 or 0, 10, 20 leaves the score bar's
            // current thresholds in place.
            if (scoreCalculation.starRatio2 > scoreCalculation.starRatio1 &&
                    scoreCalculation.starRatio1 > scoreCalculation.starRatio0 &&
                    scoreCalculation.starRatio0 > 0) {
                progressView.setStarRatingValue(scoreCalculation.starRatio0, scoreCalculation.starRatio1, scoreCalculation.starRatio2);
            }
        }

        progressView.setMaxScore(data.maxScore);
        // The word list must not be empty, since the first word's picture is shown before any tick
        // arrives.
        wordBackgroundBitmap = BitmapFiles.decodeBitmap(data.words.get(0).baseWord.imagePath, wordBackgroundBitmap);
        wordView.setBackground(new BitmapDrawable(getResources(), wordBackgroundBitmap));
        // Posted so it runs after layout, when the word view has a window position and a width;
        // the particle layer then animates from that spot.
        wordView.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                wordView.getLocationInWindow(location);
                float x = location[0];
                float y = location[1];
                int width = wordView.getWidth();
                articleView.setAnimFromData(x, y, width);
            }
        });
    }

    public Bitmap wordBackgroundBitmap;

    public GameLineTranslateView getLineTranslateView() {
        return lineTranslateView;
    }

    public void updatePreviewView(GameData.ModelWord word, Bitmap bitmap) {
        previewView.addStroke(word, bitmap);
    }

    public void updateTime(int currentTime, int stateFlag, int currentIndex, int strokeIndex) {
        lineTranslateView.setCurrentDuration(currentTime);
        // Acts only on a positive flag that differs from the last one. For example, flags 1, 1, 2
        // handle the first 1 and the 2 only.
        if (stateFlag > 0 && stateFlag != lastComeState) {
            lastComeState = stateFlag;
//            获取当前的字
            GameData.ModelWord word = gameData.words.get(currentIndex);
            // hasComing is stored on the word itself, so the picture and particle colour are
            // swapped once per word, even if that index returns with a new flag.
            if (!word.hasComing) {
                word.hasComing = true;
//                字首次出现时更新背景，复用已有位图
                wordBackgroundBitmap = BitmapFiles.decodeBitmap(word.baseWord.imagePath, wordBackgroundBitmap);
                wordView.setBackground(new BitmapDrawable(getResources(), wordBackgroundBitmap));
                String color = word.baseWord.brushColor;
                // Color.parseColor throws for a colour string it cannot parse.
                articleView.setParticleColor(Color.parseColor(color));
            }

            // Flag 2 switches the divider to the highlight colour; any other positive flag returns
            // it to its normal colour.
            showYellowLine(stateFlag == 2);

        }
    }

    public void showScoreRatingTag(int contentScore) {
        sct_tag.showTagByScore(contentScore);
    }

    /**
     * Refills the life bar to its maximum and shows the first word's picture again. Because of the
     * null check, calling this before setData skips the picture.
     */
    public void resetView() {
        lastComeState = 0;
        progressView.resetView();
        previewView.resetView();
        bloodView.setProgress(bloodView.getMax());
        showYellowLine(false);
        if (gameData != null) {
            GameData.ModelWord word = gameData.words.get(0);
            wordView.setBackgroundDrawable(new BitmapDrawable(word.baseWord.imagePath));
        }
    }

    /**
     * Only an AnimationDrawable in the scroller image is started; with any other drawable the call
     * does nothing.
     */
    public void startScrollAnim() {
        Drawable drawable = scrollerView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }


    public void stopScrollAnim() {
        Drawable drawable = scrollerView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    public GameForceInvalidateView getWordView() {
        return wordView;
    }

    /**
     * destroy
     */
    public void release() {
        // Releases only the life bar; the other child views get no release call here.
        bloodView.release();
    }
}

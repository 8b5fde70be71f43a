/*
 * Inflates the challenge screen's top area, keeps references to its score, life, word, preview,
 * particle, tag and scroller views, and mostly forwards calls to them. setData must run before
 * update, because update reads the word timeline and word list stored there. On each update it
 * moves the line view to the current time and turns the bottom line yellow while the time falls
 * inside a stroke of the current word. It also swaps the word image once a word's end time has
 * passed and recolours the particles when the current index changes.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.function.writing.model.CopyData;

import app.challenge.FastBitmapCache;

/**
 * desc 挑战页面上方View.包含进度, 生命和当前文字展示.
 */
public class ChallengeTopView extends FrameLayout {
    public ChallengeScoreProgressView progressView;//分数进度view
    public ChallengeLineTranslateView lineTranslateView;//文字路线进度view
    public ChallengeForceInvalidateView wordView;//汉字展示view
    public ChallengeBloodProgressView bloodView;//生命view
    public ChallengeParticleView articleView;//粒子发射器
    public ChallengePreviewView previewView;//预览
    public ChallengeScoreTagView sct_tag;//评分等级标签
    public ImageView scrollerView;//刷新展示

    public View lineView;//下方线

    public ChallengeTopView(@NonNull Context context) {
        super(context);
        init();
    }

    public ChallengeTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View contentView = FrameLayout.inflate(getContext(), R.layout.view_copy_challenge_top, this);
        scrollerView = contentView.findViewById(R.id.iv_scroller);
        progressView = contentView.findViewById(R.id.challenge_score);
        lineTranslateView = contentView.findViewById(R.id.challenge_translation);
        wordView = contentView.findViewById(R.id.challenge_word);
        bloodView = contentView.findViewById(R.id.pb_life);
        lineView = contentView.findViewById(R.id.view_line);
        articleView = contentView.findViewById(R.id.challenge_score_particle);
        previewView = contentView.findViewById(R.id.challenge_preview);
        sct_tag = contentView.findViewById(R.id.sct_tag);

        // The preview is given the particle view, so this link can only be made after both
        // lookups.
        previewView.registerParticleView(articleView);
    }

    /**
     * Both fields are set by setData; update reads them without null checks.
     */
    public CopyTransformData transformData;
    public CopyData copyData;

    /**
     * The tag records the state last applied ("1" for yellow, "0" for grey), so a repeated call
     * with the same state skips setBackgroundColor. With no tag yet, the first call always sets a
     * colour.
     */
    private void showYellowLine(boolean isShow) {
        if (isShow) {
            if (!"1".equals(lineView.getTag())) {
                lineView.setTag("1");
                lineView.setBackgroundColor(0xFFFFC410);
            }
        } else {
            if (!"0".equals(lineView.getTag())) {
                lineView.setTag("0");
                lineView.setBackgroundColor(0xFF464646);
            }
        }
    }

    /**
     * 获得当前生命值
     */
    public int getBlood() {
        return bloodView.getProgress();
    }

    public ChallengeBloodProgressView getBloodView() {
        return bloodView;
    }

    public ChallengeLineTranslateView getLineTranslateView() {
        return lineTranslateView;
    }

    /**
     * 获得当前分数
     */
    public int getScore() {
        return progressView.getScore();
    }

    /**
     * 获得当前星星数量
     */
    public int getStarCount() {
        return progressView.getStarCount();
    }

    /**
     * 获得星星view的坐标
     */
    public RectF getStarRect() {
        return progressView.getStarRect();
    }

    /**
     * 获得汉字的view
     */
    public ChallengeForceInvalidateView getWordView() {
        return wordView;
    }

    /**
     * 释放
     */
    public void release() {
        bloodView.release();
    }

    public void resetView() {
        progressView.resetView();
        previewView.resetView();
        bloodView.setProgress(bloodView.getMax());
        // Clearing this lets update switch to the second word's image again after a restart.
        lastNextWord = null;
        // Without data or words, the word view keeps its current image.
        if (transformData != null && transformData.wordList != null && !transformData.wordList.isEmpty()) {
            CopyTransformData.ModelWord firstWord = transformData.wordList.get(0);
            wordView.setBackgroundBitmap(FastBitmapCache.loadBitmap(firstWord.imagePath));
        }
    }

    /**
     * 设置当前血量
     */
    public void setBlood(int blood) {
        bloodView.setProgress(blood);
    }

    /**
     * 设置数据
     */
    public void setData(CopyTransformData data, CopyData copyData) {
        this.transformData = data;
        this.copyData = copyData;
        lineTranslateView.setData(data);
        previewView.setData(copyData);

        // Star thresholds are passed on only if 0 < ratio0 < ratio1 < ratio2; otherwise the
        // progress view keeps its own. With 0.6, 0.8 and 0.9 they are set; with 0, 0.8 and 0.9
        // they are not. copyData itself must not be null here.
        if (copyData.scoreCalculation != null) {
            float ratio2 = copyData.scoreCalculation.starRatio2;
            float ratio1 = copyData.scoreCalculation.starRatio1;
            if (ratio2 > ratio1) {
                float ratio0 = copyData.scoreCalculation.starRatio0;
                if (ratio1 > ratio0 && ratio0 > 0) {
                    progressView.setStarRatingValue(ratio0, ratio1, ratio2);
                }
            }
        }

        if (data != null && data.wordList != null && !data.wordList.isEmpty()) {
            // Each word is worth 100 points, so five words give a maximum score of 500.
            int maxScore = data.wordList.size() * 100;
            progressView.setMaxScore(maxScore);

            CopyTransformData.ModelWord firstWord = data.wordList.get(0);
            String path = firstWord.imagePath;
            wordView.setBackgroundBitmap(FastBitmapCache.loadBitmap(path));
            // This is posted so that the position and width are read after the word view has been
            // laid out. The particle view receives the word view's window position and width.
            wordView.post(new Runnable() {
                @Override
                public void run() {
                    int[] outLoc = new int[2];
                    wordView.getLocationInWindow(outLoc);
                    float x = outLoc[0];
                    float y = outLoc[1];

                    int side = wordView.getWidth();

                    articleView.setAnimFromData(x, y, side);

                }
            });
        }
    }

    /**
     * 设置血量最大值
     */
    public void setMaxBlood(int maxBlood) {
        bloodView.setMax(maxBlood);
    }

    /**
     * 设置当前分数
     */
    public void setScore(int score) {
        progressView.setScore(score);
    }

    /**
     * 展示分数标签
     */
    public void showScoreRatingTag(int star) {
        sct_tag.showTagByScore(star);
    }

    /**
     * 开始刷新动画
     */
    public void startScrollAnim() {
        Drawable drawable = scrollerView.getDrawable();
        // Nothing happens unless the scroller's drawable is an AnimationDrawable.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * 结束刷新动画
     */
    public void stopScrollAnim() {
        Drawable drawable = scrollerView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    /**
     * Holds the word whose image update last showed. It is compared by identity, so each switch
     * loads the bitmap only once, and resetView clears it.
     */
    public CopyTransformData.ModelWord lastNextWord;

    /**
     * 更新
     */
    public void update(int currentProgress, int[] currentIndex) {
        lineTranslateView.setCurrentDuration(currentProgress);

        //用于控制 黄色下方线
        boolean isShow = false;
        // Scans backwards from the last word and handles only the latest word whose start time is
        // not after currentProgress; the break at the end stops after that one word. If no word
        // has started yet, the line colour is left unchanged.
        int wordSize = transformData.wordList.size();
        for (int i = wordSize - 1; i > -1; i--) {
            CopyTransformData.ModelWord modelWord = transformData.wordList.get(i);
            if (currentProgress < modelWord.startTime) continue;
            for (CopyTransformData.ModelLine modelLine : modelWord.lineList) {
                // Both ends are inclusive, so a time equal to a stroke's start or end counts as
                // inside the stroke.
                if (currentProgress >= modelLine.startTime &&
                        currentProgress <= modelLine.endTime) {
                    isShow = true;
                    break;
                }
            }

            showYellowLine(isShow);

            // The last word has no next word, so passing its end changes nothing. For example,
            // with three words and progress past word 0's end but before word 1's start, word 0 is
            // the one found and word 1's image is shown.
            if (currentProgress >= modelWord.endTime &&
                    i < wordSize - 1) {//当前点位大于当前字结束点位
                CopyTransformData.ModelWord nextWord = transformData.wordList.get(i + 1);
                if (lastNextWord != nextWord) {
                    lastNextWord = nextWord;
                    wordView.setBackgroundBitmap(FastBitmapCache.loadBitmap(nextWord.imagePath));
                }
            }
            break;
        }

        // Only the first three entries are compared and copied, and the particle colour can change
        // only when one of them differs from the previous call.
        if (mCurrentIndex[0] != currentIndex[0] ||
                mCurrentIndex[1] != currentIndex[1] ||
                mCurrentIndex[2] != currentIndex[2]) {
            mCurrentIndex[0] = currentIndex[0];
            mCurrentIndex[1] = currentIndex[1];
            mCurrentIndex[2] = currentIndex[2];
            // The first entry is 1-based here: 3 takes the brush colour at copyData.words index 2,
            // and 0 leaves the colour unchanged. Color.parseColor throws IllegalArgumentException
            // for a string it cannot parse.
            if (currentIndex[0] > 0) {
                String brushColor = copyData.words.get(currentIndex[0] - 1).brushColor;
                articleView.setStarColor(Color.parseColor(brushColor));
            }
        }
    }

    /**
     * Holds the index seen on the previous update. It starts as {0, 0, 0}, so a first call with
     * all zeros changes nothing.
     */
    public int[] mCurrentIndex = new int[3];

    /**
     * 更新预览图
     */
    public void updatePreviewView(int[] index, Bitmap smallCache) {
        previewView.addStroke(index, smallCache);
    }


}

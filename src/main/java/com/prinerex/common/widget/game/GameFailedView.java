/*
 * Shows the result screen after a failed level. setData fills in the rating counts, score, combo,
 * stars and progress from a GameData and uploads the failed attempt through
 * QsHelper.executeInHttpThread. A successful reply carries the chest rate, which is posted back to
 * the treasure box and overwrites the progress label. A full treasure box can be claimed by
 * tapping it. The next-step button closes the activity, or first asks whether to give up the box
 * when it is full. The gameData field stored by setData is shared by every helper and by the
 * background tasks, so setData must be called before any click is handled.
 */
package com.prinerex.common.widget.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.req.ModelLevelChallengeReq;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.model.UserChallengeConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.imageview.StarScoreImageView;
import com.prinerex.common.widget.imageview.TreasureBoxImageView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.ViewBindHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIView;

import app.game.GameCenterHelper;
import app.model.detail.TextDetail;
import app.encryption.EncryptionParams;
import app.util.ScreenUtils;

public class GameFailedView extends FrameLayout {
    public TextView             tv_count1;
    public TextView             tv_count2;
    public TextView             tv_count3;
    public TextView             tv_count4;
    public TextView             tv_count5;
    public TextView             tv_score;
    public TextView             tv_max_combo;
    public TextView             tv_failed_progress;
    public StarScoreImageView   ssiv_star;
    public TreasureBoxImageView iv_treasure_box;

    /**
     * Set only by setData, then read by the background runnables and the click handlers; its
     * isPlayAgain flag is flipped after the first failure is recorded.
     */
    public GameData gameData;

    public GameFailedView(Context context) {
        super(context);
        init();
    }

    public GameFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Makes the view clickable and focusable so it takes touches itself, and lets children draw
     * past its bounds. It then inflates the layout into this view and binds views with
     * ViewBindHelper; the public view fields are used afterward without null checks.
     */
    private void init() {
        setClickable(true);
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
        inflate(getContext(), R.layout.view_game_failed_new, this);
        ViewBindHelper.bindView(this, this);
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_treasure_box) {
            if (iv_treasure_box.isFullProgress()) {
                // Claiming needs a full box, and a repeat tap caught by isDoubleClick is dropped
                // so only one claim request starts.
                if (ScreenUtils.isDoubleClick()) return;
                requestReceiveTreasure(true);
            }
        } else if (id == R.id.tv_next_step) {
            // A full box would be lost by leaving, so the user is asked first; otherwise the
            // screen closes at once.
            if (iv_treasure_box.isFullProgress()) {
                showUnReceiveTipsDialog();
            } else {
                closeCurrentActivity();
            }
        }
    }

    /**
     * Progress above 100 is capped, so 130 is shown and uploaded as 100. isPlayAgain is read for
     * the upload before the block at the end sets it. The first call for a GameData therefore
     * reports 0 and records the failure id and the failLevel event, while later calls report 1 and
     * skip both. Counts are shown highest rating first: tv_count1 takes the rating-4 tally and
     * tv_count5 the rating-0 tally.
     */
    @SuppressLint("SetTextI18n")
    public void setData(GameData gameData, int progress) {
        if (gameData == null) return;

        if (progress > 100) {
            progress = 100;
        }

        this.gameData = gameData;

        uploadChallengeProgress(progress, gameData.isPlayAgain?1:0);

        int[] resultData = getScoreRating();
        tv_count1.setText(String.valueOf(resultData[4]));
        tv_count2.setText(String.valueOf(resultData[3]));
        tv_count3.setText(String.valueOf(resultData[2]));
        tv_count4.setText(String.valueOf(resultData[1]));
        tv_count5.setText(String.valueOf(resultData[0]));
        tv_max_combo.setText(QsHelper.getString(R.string.max_combo_rep, gameData.combo));
        int score = getTotalScore();
        ssiv_star.setCurrent(gameData.startCount);
        tv_score.setText(QsHelper.getString(R.string.score_replace, score));
        // This label is replaced by the server's chest rate if the upload succeeds.
        tv_failed_progress.setText("进度：" + progress + "%");

        if (!gameData.isPlayAgain) {
            gameData.isPlayAgain = true;
            UserChallengeConfig.getInstance().addChallengeFailedId(this.gameData.baseData.levelId);
            EventUploadUtils.failLevel(this.gameData.baseData.getUMGameLevelId());
        }
    }

    /**
     * Tallies stroke lines by strokeRating into slots 0 to 4, and ratings outside that range are
     * not counted; lines rated 4, 4 and 2 give {0,0,1,0,2}.
     */
    private int[] getScoreRating() {
        int[] ratingArr = new int[5];

        for (GameData.ModelWord word : gameData.words) {
            for (GameData.ModelLine line : word.lines) {
                int rating = line.strokeRating;
                if (rating > -1 && rating < 5) {
                    ratingArr[rating]++;
                }
            }
        }
        return ratingArr;
    }

    /**
     * Builds the failure report with isSuccess 0 inside the task, so gameData is read when the
     * task runs rather than when the call is made. A null gameMode is sent as 0. Only an OK reply
     * with data updates the treasure box and clears GameCenterHelper data; any exception is
     * printed and dropped, leaving the screen as it was.
     */
    private void uploadChallengeProgress(final int progress, final int isPayAgain) {
        QsHelper.executeInHttpThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameHttp          gameHttp = QsHelper.getHttpHelper().create(GameHttp.class);
                    ModelLevelChallengeReq req      = new ModelLevelChallengeReq();
                    req.isSuccess = 0;
                    req.charScores = getWordScoreString();
                    req.combo = gameData.combo;
                    req.gameMode = gameData.baseData.gameMode != null ? gameData.baseData.gameMode.mode : 0;
                    req.coinNum = gameData.coinAdded;
                    req.incrRate = progress;
                    req.isNoviceGuid = gameData.baseData.isNoviceGuide ? 1 : 0;
                    req.isPayAgain = isPayAgain;
                    req.levelId = gameData.baseData.levelId;
                    req.levelStrokesNum = getTotalRatingString();
                    req.score = getTotalScore();

                    ModelLevelChallengeResult result = gameHttp.uploadChallengeInfo(req);
                    if (result != null && result.isResponseOk() && result.data != null) {
                        updateTreasureProgress(result.data);
                        GameCenterHelper.getInstance().clearData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * true claims the chest with "1" and a loading indicator; false gives it up with "2", no
     * indicator and no handling of the reply. On the claim path, loading is dismissed on every
     * exit: offline, reply or exception. A successful claim needs result "0" and non-null info; it
     * stores the award coins in gameData.treasureCoin, shows the reward dialog and posts a
     * TextDetail with coin_num. Any other claim reply shows its message.
     */
    private void requestReceiveTreasure(final boolean isConfirmReceive) {
        if (isConfirmReceive) {
            showLoading();
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_打开);
        } else {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_放弃);
        }
        QsHelper.executeInHttpThread(new Runnable() {
            @Override
            public void run() {
                ModelReceiveTreasure result = null;
                try {
                    if (!QsHelper.isNetworkAvailable()) {
                        if (isConfirmReceive) dismissLoading();
                        QsToast.show(R.string.network_error);
                        return;
                    }
                    ChallengeTaskHttp challengeTaskHttp = QsHelper.getHttpHelper().create(ChallengeTaskHttp.class, EncryptionParams.generateEncryptionParams());
                    result = challengeTaskHttp.requestReceiveTreasure(isConfirmReceive ? "1" : "2");
                    if (isConfirmReceive) {
                        dismissLoading();

                        if (result != null && "0".equals(result.getResult()) && result.info != null) {
                            int intSafe = ScreenUtils.toIntSafe(result.info.award_coin_num);
                            gameData.treasureCoin = intSafe;
                            showReceiveTreasureDialog(result.info);
                            QsHelper.eventPost(new TextDetail(result.info.coin_num));
                        } else if (result != null) {
                            QsToast.show(result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    if (isConfirmReceive) dismissLoading();
                    QsToast.show(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Finishes the current activity if there is one, then reports gameData to GameCenterHelper
     * even when no activity was found.
     */
    private void closeCurrentActivity() {
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity != null) {
            activity.finish();
        }
        GameCenterHelper.getInstance().onLevelChallengeComplete(gameData);
    }

    /**
     * Joins every word score, zero and negative ones included, with commas and trims the last
     * comma, so 80, 0, 95 gives "80,0,95"; no words gives an empty string.
     */
    private String getWordScoreString() {
        StringBuilder builder = new StringBuilder();
        for (GameData.ModelWord word : gameData.words) {
            builder.append(word.score).append(",");
        }
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }

    /**
     * Same tally as getScoreRating, written highest rating first to match the tv_count1 to
     * tv_count5 order; lines rated 4, 4 and 2 give "2,0,1,0,0".
     */
    private String getTotalRatingString() {
        int [] ratings = new int[5];
        for (GameData.ModelWord word : gameData.words) {
            for (GameData.ModelLine line : word.lines) {
                int rating = line.strokeRating;
                if (rating > -1 && rating < 5) {
                    ratings[rating]++;
                }

            }
        }

        return ratings[4] + "," + ratings[3] + "," + ratings[2]
                + "," + ratings[1] + "," + ratings[0];
    }

    /**
     * Adds only positive word scores, then extraScore; scores 80, -1 and 95 with extraScore 10
     * give 185.
     */
    private int getTotalScore() {
        int score = 0;
        for (GameData.ModelWord word : gameData.words) {
            if (word.score > 0) {
                score += word.score;
            }
        }

        return score + gameData.extraScore;
    }

    /**
     * Counts words with a positive score, the same test getTotalScore uses to include a score.
     */
    private int getWordWrittenCount() {
        int count = 0;
        for (GameData.ModelWord word : gameData.words) {
            if (word.score > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows loading only when the current activity exists, is not finishing and implements
     * QsIView; otherwise nothing is shown.
     */
    private void showLoading() {
        Activity a = QsHelper.getScreenHelper().currentActivity();
        if (a != null && !a.isFinishing() && a instanceof QsIView) {
            ((QsIView) a).loading();
        }
    }

    /**
     * Unlike showLoading, this does not check isFinishing, so the indicator is closed even on a
     * finishing activity.
     */
    private void dismissLoading() {
        FragmentActivity a = QsHelper.getScreenHelper().currentActivity();
        if (a instanceof QsIView) {
            ((QsIView) a).loadingClose();
        }
    }

    /**
     * Called from the upload task, so the change is posted to this view's message queue; the box
     * and the progress label both take chestRate.
     */
    private void updateTreasureProgress(final ModelLevelChallengeResult.ResultInfo resultInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                iv_treasure_box.setProgress(resultInfo.chestRate);
                tv_failed_progress.setText("进度：" + resultInfo.chestRate + "%");
            }
        });
    }

    private void showUnReceiveTipsDialog() {
        CommonDialog.DialogBuilder dialogBuilder = CommonDialog.createBuilder();
        dialogBuilder.setMessage("有宝箱奖励还未领取哦! 放弃后宝箱需要重新收集");
        dialogBuilder.setNegativeButton(0, "放弃", 18, R.color.font_gray);
        dialogBuilder.setPositiveButton(1, "去领取", 18, R.color.font_dark);
        dialogBuilder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int which) {
                // Button 1 only logs the event and leaves the screen open so the box can still be
                // tapped. Any other choice sends the give-up request and closes the screen without
                // waiting for its reply.
                if (which == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_去领取);
                } else {
                    requestReceiveTreasure(false);
                    closeCurrentActivity();
                }
            }
        });
        dialogBuilder.show();
    }

    /**
     * Called from the claim task, so the work is posted. The box is set back to empty because its
     * reward has been taken, and the dialog shows award_coin_num parsed again with toIntSafe.
     */
    private void showReceiveTreasureDialog(final ModelReceiveTreasure.TreasureInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                if (iv_treasure_box != null) {
                    iv_treasure_box.setProgress(0);
                }
                ReceiveChallengeTreasureDialog dialog = new ReceiveChallengeTreasureDialog();
                int coinAmount = ScreenUtils.toIntSafe(info.award_coin_num);
                dialog.setCoinCount(coinAmount);
                dialog.show();
            }
        });
    }
}

/*
 * Drives the challenge-success screen: it uploads a finished level's scores and lets the player
 * open or give up a treasure chest. Each public method wraps its arguments into a closure for
 * ThreadAspect, whose run calls the matching static body, and the two static join point parts
 * built in ajc$preClinit back those closures. The upload body derives a total score, per-word
 * scores and a stroke-rating histogram from GameData and sends them. It then reports success to
 * the activity and the game-center helper, or shows an error, or closes the screen.
 */
package com.prinerex.game.presenter;

import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.req.ModelLevelChallengeReq;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.MeltaTecHelper;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.game.GameSuccessActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.model.detail.TextDetail;
import app.encryption.EncryptionParams;
import app.util.ScreenUtils;
import app.game.GameCenterHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 挑战成功界面逻辑处理
 */
public class GameSuccessPresenter extends FontWriterPresenter<GameSuccessActivity> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;

    static {
        // ajc$tjp_0 and ajc$tjp_1 must be set here before either public method runs, since makeJP
        // reads them.
        ajc$preClinit();
    }

    // join point signatures of the woven methods
    public static void ajc$preClinit() {
        Factory factory = new Factory("GameSuccessPresenter.java", GameSuccessPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "uploadGameData", "com.prinerex.game.presenter.GameSuccessPresenter",
                "com.prinerex.common.widget.game.GameData", "gameData", "", "void"), 35);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestReceiveTreasure", "com.prinerex.game.presenter.GameSuccessPresenter",
                "boolean:com.prinerex.common.widget.game.GameData", "isReceive:gameData", "", "void"), 133);
    }

    //上传挑战数据到服务器
    public static final void uploadGameData_aroundBody0(GameSuccessPresenter presenter, GameData gameData, JoinPoint point) {
        GameHttp gameHttp = presenter.createHttpRequest(GameHttp.class);

        // Computed once, so the score sent in req.score and the one shown through onUploadSuccess
        // are the same number.
        int allScore = presenter.getAllScore(gameData);
        ModelLevelChallengeReq req = new ModelLevelChallengeReq();
        req.isSuccess = 1;
        req.charScores = presenter.getWordScore(gameData);
        req.combo = gameData.combo;
        // A missing game mode is sent as 0.
        req.gameMode = gameData.baseData.gameMode != null ? gameData.baseData.gameMode.mode : 0;
        req.coinNum = gameData.coinAdded;
        req.incrRate = 100;
        // The boolean flags are sent as 1 or 0.
        req.isNoviceGuid = gameData.baseData.isNoviceGuide ? 1 : 0;
        req.isPayAgain = gameData.isPlayAgain ? 1 : 0;
        req.levelId = gameData.baseData.levelId;
        req.levelStrokesNum = presenter.getScoreRatingStr(gameData);
        req.score = allScore;
        ModelLevelChallengeResult result = gameHttp.uploadChallengeInfo(req);
        // result may be null; the else branch checks for that before reading it.
        if (presenter.isSuccess(result) && result.data != null) {
            presenter.getView().onUploadSuccess(result.data, allScore, presenter.getScoreRating(gameData));
            GameCenterHelper.getInstance().onLevelChallengeComplete(gameData);

            // A jump task takes precedence over a next task. Each is posted only when its taskId
            // is non-empty, with false for jump and true for next.
            if (result.data.jump != null && !TextUtils.isEmpty(result.data.jump.taskId)) {
                GameCenterHelper.getInstance().postTaskEvent(result.data.jump, false);
            } else if (result.data.next != null && !TextUtils.isEmpty(result.data.next.taskId)) {
                GameCenterHelper.getInstance().postTaskEvent(result.data.next, true);
            }
            // MeltaTecHelper is told only for levels that are not the novice guide.
            if (!gameData.baseData.isNoviceGuide) {
                MeltaTecHelper.getInstance().addOneMeltaTec(null);
            }
        } else {
            // Result code -4 closes the screen, toasting the server message when there is one, and
            // skips the error view and the failure event.
            if (result != null && "-4".equals(result.getResult())) {
                if (!TextUtils.isEmpty(result.getMessage())) {
                    QsToast.show(result.getMessage());
                }
                presenter.getView().activityFinish();
            } else {
                presenter.getView().showErrorView();
                // Falls back to the network_bad string when there is no result or its message is
                // empty.
                QsToast.show(result == null || TextUtils.isEmpty(result.getMessage()) ? QsHelper.getString(R.string.network_bad) : result.getMessage());
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_提交失败);
            }
        }
    }

    // the body runs through ThreadAspect on the HTTP executor
    @ThreadPoint(ThreadType.HTTP)
    public void uploadGameData(GameData gameData) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, gameData);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] os = {this, gameData, point};
            aspect.onCheckNetHttpExecutor(new GameSuccessPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sums only positive word scores, then adds extraScore; for word scores 10, -1 and 5 with
     * extraScore 3 the total is 18. An exception while reading one word is printed and that word
     * is skipped.
     */
    private int getAllScore(GameData gameData) {
        int score = 0;
        for (int i = 0; i < gameData.words.size(); i++) {
            try {
                int wordScore = gameData.words.get(i).score;
                if (wordScore > 0) {
                    score += gameData.words.get(i).score;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        score += gameData.extraScore;
        return score;
    }

    /**
     * Counts lines per strokeRating into five buckets, so each rating must be 0 to 4; for ratings
     * 4, 4 and 1 the result is {0, 1, 0, 0, 2}. A rating outside that range throws, is caught, and
     * the rest of that word's lines go uncounted.
     */
    private int[] getScoreRating(GameData gameData) {
        int unitScore = 1;
        int[] rating = new int[5];
        for (int i = 0; i < gameData.words.size(); i++) {
            try {
                List<GameData.ModelLine> lines = gameData.words.get(i).lines;
                for (GameData.ModelLine line : lines) {
                    rating[line.strokeRating] = rating[line.strokeRating] + unitScore;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rating;
    }

    private String getScoreRatingStr(GameData gameData) {
        int[] rating = getScoreRating(gameData);
        // Lists the buckets from index 4 down to 0, so {0, 1, 0, 0, 2} becomes "2,0,0,1,0".
        return rating[4] + "," + rating[3] + "," + rating[2] + "," + rating[1] + "," + rating[0];
    }


    /**
     * Joins every word score, negatives included, with commas and then drops the trailing comma;
     * scores 10, -1 and 5 give "10,-1,5".
     */
    private String getWordScore(GameData gameData) {
        StringBuilder word_score = new StringBuilder();
        for (int i = 0; i < gameData.words.size(); i++) {
            try {
                word_score.append(gameData.words.get(i).score).append(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return word_score.toString().substring(0, word_score.toString().length() - 1);
    }

    //请求领取宝箱
    public static final void requestReceiveTreasure_aroundBody2(GameSuccessPresenter presenter, boolean isReceive,
            GameData gameData, JoinPoint point) {
        // The open or give-up event is logged before the request, whatever its outcome.
        if (isReceive) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_打开);
        } else {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_放弃);
        }
        // Opening the chest sends "1" and giving it up sends "2".
        ModelReceiveTreasure model = QsHelper.getHttpHelper()
                .create(ChallengeTaskHttp.class, EncryptionParams.generateEncryptionParams())
                .requestReceiveTreasure(isReceive ? "1" : "2");
        // Loading is closed for both choices and every outcome; giving up does nothing more after
        // this.
        presenter.getView().loadingClose();
        if (isReceive) {
            // Success needs isSuccess, a result code of "0" and non-null info. Only then is the
            // awarded coin count stored on gameData (when gameData is given), the dialog shown and
            // the coin total posted as a TextDetail event.
            if (presenter.isSuccess(model) && "0".equals(model.getResult()) && model.info != null) {
                if (gameData != null) {
                    gameData.treasureCoin = ScreenUtils.toIntSafe(model.info.award_coin_num);
                }
                presenter.getView().showReceiveTreasureDialog(model.info);
                QsHelper.eventPost(new TextDetail(model.info.coin_num));
            } else if (model != null) {
                QsToast.show(model.getMessage());
            }
        }
    }

    // the body runs through ThreadAspect on the HTTP executor
    @ThreadPoint(ThreadType.HTTP)
    public void requestReceiveTreasure(boolean isReceive, GameData gameData) {
        try {
            // The flag is boxed with Conversions.booleanObject for both the join point and the
            // closure state, and AjcClosure3 unboxes it at index 1.
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isReceive), gameData);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] os = {this, Conversions.booleanObject(isReceive), gameData, point};
            aspect.onCheckNetHttpExecutor(new GameSuccessPresenter$AjcClosure3(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable unchanged through an unchecked cast to T, so checked exceptions pass
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * uploadCopyPic runs its steps in a fixed order: draw the picture, get a path for the level, put
 * the file into OSS, then save the record. It stops at the first failure with uploadCopyPicError,
 * so a record is saved only after its picture is stored. getStrokeRatings supplies the counts for
 * the success call, and requestReceiveTreasure stands apart from that flow.
 */
package com.prinerex.function.writingcopyfinish.presenter;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.prinerex.FontApplication;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.model.req.ModelBookCopyCreateReq;
import com.prinerex.common.http.model.resp.ModelChallengeCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.config.AppInfo;
import app.encryption.EncryptionParams;
import app.font.util.StoragePaths;
import app.image.ClientInfo;
import app.image.SignUtils;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;

/**
 * 挑战成功页面: uploads the challenge copy of a level (picture to OSS, then the record with its score,
 * combo and stars) and claims or gives up the treasure box.
 */
public class ChallengeSuccessPresenter extends FontWriterPresenter<ChallengeSuccessFragment> {

    /**
     * Draws the written characters into one picture as the score screen does, uploads it to the path the
     * server gives for the level, saves the record, then shows the server's answer with the number of strokes
     * per rating (index = rating 0..4).
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadCopyPic(CopyData copyData, CopyTransformData transformData) {
        try {
            String picPath = StoragePaths.copyImgFile;
            // A fresh ChallengeBookScoreShowPresenter is built only to reuse getBigPreviewPic,
            // which writes the picture to picPath; its return value is later sent as new_count.
            int countWritten = new ChallengeBookScoreShowPresenter().getBigPreviewPic(copyData, picPath);
            ChallengeTaskHttp http = createHttpRequest(ChallengeTaskHttp.class);
            // The signature covers the client value followed by t, and the same t goes with the
            // request, so both must come from this one timestamp.
            String t = String.valueOf(System.currentTimeMillis());
            String token = SignUtils.sign(ClientInfo.getClientSw(FontApplication.getInstance()) + t);
            ModelChallengeCopyCreateResponse path = http.requestChallengeCopyCreate(copyData.bookId, token, t);
            // Result "0" means success; no answer, another code or an empty img_path all end here,
            // passing the server's code and message when there is an answer and nulls otherwise.
            if (path == null || !"0".equals(path.getResult()) || path.info == null || TextUtils.isEmpty(path.info.img_path)) {
                getView().uploadCopyPicError(path == null ? null : path.getResult(), path == null ? null : path.getMessage());
                return;
            }
            // AppInfo.channel is passed where the OSS client takes its endpoint and
            // AppInfo.manufacturer where the request takes its bucket; when either is empty
            // CredentialRefresher.refreshToken runs first.
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
                CredentialRefresher.refreshToken();
            }
            OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), new ClientConfiguration());
            // putObject blocks until the upload ends and throws on failure, which the catch below
            // turns into uploadCopyPicError(null, null), so no record is saved without a stored
            // picture.
            oss.putObject(new PutObjectRequest(AppInfo.manufacturer, path.info.img_path, picPath));

            int score = 0;
            StringBuilder charScores = new StringBuilder();
            // Negative word scores count as 0 in both the total and the list: scores 80, -1, 95
            // give score 175 and char_scores "80,0,95", with a comma only before each later entry.
            for (CopyData.ModelWord word : copyData.words) {
                if (word.score > 0) score += word.score;
                charScores.append(charScores.length() == 0 ? "" : ",").append(Math.max(word.score, 0));
            }
            ModelBookCopyCreateReq req = new ModelBookCopyCreateReq();
            req.level_id = copyData.bookId;
            req.img_path = path.info.img_path;
            req.score = String.valueOf(score);
            req.char_scores = charScores.toString();
            req.new_count = String.valueOf(countWritten);
            req.combo = String.valueOf(copyData.combo);
            req.star_num = String.valueOf(copyData.startCount);
            req.is_novice_guide = copyData.isNoviceGuide ? "1" : "0";
            req.is_play_again = copyData.isPlayAgain ? "1" : "0";
            // The save request is built with encryption parameters, unlike the path request above.
            ChallengeTaskHttp saveHttp = createHttpRequest(ChallengeTaskHttp.class, EncryptionParams.generateEncryptionParams());
            ModelChallengeCopyCreateResponse resp = saveHttp.requestChallengeCopyCreateUpdated(req);
            if (resp == null || !"0".equals(resp.getResult()) || resp.info == null) {
                getView().uploadCopyPicError(resp == null ? null : resp.getResult(), resp == null ? null : resp.getMessage());
                return;
            }
            // The view gets the locally summed total, which replaces any score in the answer, plus
            // the path of the picture just drawn.
            resp.info.score = score;
            resp.info.copyTempPicPath = picPath;
            getView().onUploadSuccess(resp.info, getStrokeRatings(copyData));
        } catch (Throwable e) {
            L.e(initTag(), "uploadCopyPic failed: " + e);
            getView().uploadCopyPicError(null, null);
        }
    }

    /**
     * Counts strokes by rating across all words; ratings outside 0..4 and words with no lineList
     * are skipped, e.g. ratings 4, 4, 2, -1 give [0, 0, 1, 0, 2].
     */
    private int[] getStrokeRatings(CopyData copyData) {
        int[] ratings = new int[5];
        for (CopyData.ModelWord word : copyData.words) {
            if (word.lineList == null) continue;
            for (CopyData.ModelLine line : word.lineList) {
                if (line.strokeRating > -1 && line.strokeRating < 5) ratings[line.strokeRating]++;
            }
        }
        return ratings;
    }

    /**
     * Claims the full treasure box (receive) or gives it up; a claimed box shows its coins.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestReceiveTreasure(boolean receive) {
        // "1" claims the box and "0" gives it up.
        ModelReceiveTreasure model = createHttpRequest(ChallengeTaskHttp.class).requestReceiveTreasure(receive ? "1" : "0");
        // Giving up ends here: the answer is not read and loadingClose is not called.
        if (!receive) return;
        getView().loadingClose();
        if (isSuccess(model) && model.info != null) {
            getView().showReceiveTreasureDialog(model.info);
        } else {
            // With no answer or an empty message the toast falls back to a fixed text.
            QsToast.show(model == null || TextUtils.isEmpty(model.getMessage()) ? "宝箱领取失败" : model.getMessage());
        }
    }
}

/*
 * Loads ranking lists for two screens on the HTTP thread named in ThreadPoint and hands the
 * entries to the activity's updateUserRankingInfo. The book ranking signs its request itself,
 * while the challenge ranking builds the client with encryption parameters instead.
 */
package com.prinerex.function.writing.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;
import app.image.SignUtils;

public class CopybookChallengePresenter extends FontWriterPresenter<CopybookChallengeActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestRankingData(String bookId) {//书法碑帖关卡排名
        CopyHttp copyHttp = createHttpRequest(CopyHttp.class);
        // The signature input is bookId, the millisecond time string and the user id joined with
        // no separators, and the same time string is also sent.
        String timeMillis = System.currentTimeMillis() + "";
        ModelBookCopyUserList copyUserList = copyHttp.requestBookCopyRanking(bookId, timeMillis, SignUtils.sign(bookId + timeMillis + UserConfig.getInstance().getUserId()));
        // When the call fails or copies is null, the view is not updated at all.
        if (isSuccess(copyUserList) && null != copyUserList.copies) {
            getView().updateUserRankingInfo(copyUserList.copies);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestChallengeRankingData(String levelId) {//挑战关卡排名
        CopyHttp copyHttp = createHttpRequest(CopyHttp.class, EncryptionParams.generateEncryptionParams());
        ModelChallengeRankingList rankingList = copyHttp.requestChallengeRankingNew(levelId, "1");
        // Only info is null-checked here; its copies list is forwarded as it arrives.
        if (isSuccess(rankingList) && null != rankingList.info) {
            getView().updateUserRankingInfo(rankingList.info.copies);
        }
    }
}

/*
 * Each request method fetches one ranking into its own field and then tries updateViewIfReady,
 * which passes both to the view only when both are non-null, so the two requests may finish in any
 * order.
 */
package com.prinerex.function.writingcopyfinish.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessRankingFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;

/**
 * 挑战成功界面-排行榜: the world ranking (rank_type "1") and the friends' ranking (rank_type "2") of a level;
 * the view is updated once both have arrived.
 */
public class ChallengeSuccessRankingPresenter extends FontWriterPresenter<ChallengeSuccessRankingFragment> {
    /**
     * Each field stays null until its ranking succeeds, and a failed request writes null again.
     */
    private ModelBookCopyUserList worldData;
    private ModelBookCopyUserList friendData;

    @ThreadPoint(ThreadType.HTTP)
    public void requestWorldRankingData(String levelId) {
        worldData = requestRanking(levelId, "1");
        updateViewIfReady();
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestFriendRankingData(String levelId) {
        friendData = requestRanking(levelId, "2");
        updateViewIfReady();
    }

    private ModelBookCopyUserList requestRanking(String levelId, String rankType) {
        CopyHttp http = createHttpRequest(CopyHttp.class, EncryptionParams.generateEncryptionParams());
        ModelChallengeRankingList list = http.requestChallengeRankingNew(levelId, rankType);
        // A failed request or one with no info yields null, which keeps the view from updating.
        if (isSuccess(list, true) && list.info != null) return list.info;
        return null;
    }

    /**
     * Synchronized so that calls from the two requests check the fields and call updateView one at
     * a time; nothing happens once the view is detached.
     */
    private synchronized void updateViewIfReady() {
        if (worldData != null && friendData != null && !isViewDetach()) getView().updateView(worldData, friendData);
    }
}

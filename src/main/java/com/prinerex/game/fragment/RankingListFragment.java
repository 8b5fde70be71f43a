/*
 * Requests its ranking once in initData with levelId and type, and shows each entry with a
 * RankingListAdapterItem.
 */
package com.prinerex.game.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.game.adapter.RankingListAdapterItem;
import com.prinerex.game.presenter.RankingListPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

/**
 * One ranking of a level (type "1" all players, "2" friends), a page of GameRankingFragment.
 */
@Presenter(RankingListPresenter.class)
public class RankingListFragment extends BaseListFragment<RankingListPresenter, ModelLevelChallengeRanking.UserInfo> {
    public String levelId;
    /**
     * Both fields go to the presenter as they are, so they must be set before initData runs.
     */
    public String type;

    @Override public void initData(Bundle savedInstanceState) {
        getPresenter().requestRankData(levelId, type);
    }

    /**
     * The int parameter type hides the String field type here and is not used, so every row uses
     * the same item.
     */
    @Override public QsListAdapterItem<ModelLevelChallengeRanking.UserInfo> getListAdapterItem(int type) {
        return new RankingListAdapterItem();
    }
}

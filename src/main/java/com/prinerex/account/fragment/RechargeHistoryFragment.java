/*
 * Shows the user's recharge history as a pull-to-refresh list. The first load and each refresh
 * call requestRechargeHistoryData(false), and load-more calls it with true.
 */
package com.prinerex.account.fragment;

import android.os.Bundle;

import com.prinerex.account.adapter.RechargeHistoryAdapterItem;
import com.prinerex.account.presenter.RechargeHistoryPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

/**
 * 充值历史
 */
@Presenter(RechargeHistoryPresenter.class)
public class RechargeHistoryFragment extends BasePullListFragment<RechargeHistoryPresenter, ModelRechargeHistory.RechargeItem> {
    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestRechargeHistoryData(false);
    }

    @Override public QsListAdapterItem<ModelRechargeHistory.RechargeItem> getListAdapterItem(int type) {
        return new RechargeHistoryAdapterItem();
    }

    @Override public void onRefresh() {
        getPresenter().requestRechargeHistoryData(false);
    }

    /**
     * Differs from onRefresh and initData only in passing true to the presenter.
     */
    @Override public void onLoad() {
        getPresenter().requestRechargeHistoryData(true);
    }
}

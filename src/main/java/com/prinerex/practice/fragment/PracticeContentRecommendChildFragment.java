/*
 * List fragment showing recommended practice content for one category, loaded by
 * PracticeContentRecommendChildPresenter and drawn as PracticeContentRecommendAdapterItem rows.
 * getInstance stores the category id in a field and in the arguments, and initData, onRefresh and
 * onLoad all request data for that id.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.prinerex.practice.adapter.PracticeContentRecommendAdapterItem;
import com.prinerex.practice.presenter.PracticeContentRecommendChildPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(PracticeContentRecommendChildPresenter.class)
public class PracticeContentRecommendChildFragment extends BasePullListFragment<PracticeContentRecommendChildPresenter, ModelPracticeContent.LanguageModel> {

    public String categoryId;

    public static PracticeContentRecommendChildFragment getInstance(String categoryId) {
        PracticeContentRecommendChildFragment fragment = new PracticeContentRecommendChildFragment();
        fragment.categoryId = categoryId;
        Bundle args = new Bundle();
        // Also kept in the arguments, which initData reads back, so the id is restored when the
        // fragment is recreated without going through getInstance.
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public QsListAdapterItem<ModelPracticeContent.LanguageModel> getListAdapterItem(int viewType) {
        return new PracticeContentRecommendAdapterItem();
    }

    @Override public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) categoryId = getArguments().getString("categoryId");
        // The initial load and onRefresh pass false; only onLoad passes true.
        getPresenter().requestRecommendData(categoryId, false);
    }

    @Override public void onLoad() {
        getPresenter().requestRecommendData(categoryId, true);
    }

    @Override public void onRefresh() {
        getPresenter().requestRecommendData(categoryId, false);
    }
}

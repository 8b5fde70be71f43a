/*
 * Shows one ranking as a pull-to-refresh list whose rows are arrays of books, each drawn by
 * BookListAdapterItem2. The ranking key travels in the arguments bundle and is read once in
 * initData. It is then passed to the presenter on the first load, on every pull-down refresh
 * (isLoadingMore false) and on every load-more (true).
 */
package com.prinerex.ranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.home.adapter.BookListAdapterItem2;
import com.prinerex.ranking.presenter.BookRankingListPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(BookRankingListPresenter.class)
public class BookRankingListFragment extends BasePullListFragment<BookRankingListPresenter, ModelBookInfo[]> {

    /**
     * Stays null when the fragment was built with an empty tag, because no arguments are set then;
     * null is passed to the presenter as is.
     */
    public String requestTag;

    public static BookRankingListFragment getInstance(String requestTag) {
        BookRankingListFragment instance = new BookRankingListFragment();
        if (!TextUtils.isEmpty(requestTag)) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_ranking", requestTag);
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * The type is ignored, so every row uses the same item class.
     */
    @Override public QsListAdapterItem<ModelBookInfo[]> getListAdapterItem(int type) {
        return new BookListAdapterItem2();
    }

    @Override public void onRefresh() {
        getPresenter().requestRankingList(requestTag, false);
    }

    @Override public void onLoad() {
        getPresenter().requestRankingList(requestTag, true);
    }

    @Override public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "0" default applies only when arguments exist but lack this key.
            requestTag = bundle.getString("bundle_key_ranking", "0");
        }
        // The first load is a refresh, so it resets paging in the presenter.
        getPresenter().requestRankingList(requestTag, false);
    }
}

/*
 * Shows the users who favoured a book as a list inside a header pager, with pull-down refresh
 * switched off. initData reads "book_id" from the arguments and loads the first page. onRefresh
 * reloads from the start and onLoad asks for the next page. When the tab becomes selected with a
 * short list, the outer pager is nudged to scroll.
 */
package com.prinerex.bookdetail.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.adapter.BookDetailFavourAdapterItem;
import com.prinerex.bookdetail.presenter.BookDetailFavourListFragmentPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;

@Presenter(BookDetailFavourListFragmentPresenter.class)
public class BookDetailFavourListFragment extends BasePullListFragment<BookDetailFavourListFragmentPresenter, ModelDetailFavours.FavourModel> {
    public String mBookId;

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.qs_fragment_pull_inner_listview;
    }

    @Override
    public QsListAdapterItem<ModelDetailFavours.FavourModel> getListAdapterItem(int viewType) {
        // Rows need no constructor data, since the favour row only opens a user page.
        return new BookDetailFavourAdapterItem();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();
        // The book id must be set before loading, because later refreshes and loads reuse mBookId.
        mBookId = getArguments().getString("book_id");
        getPresenter().getFavourList(true, mBookId);
    }

    private void initMyListView() {
        InnerListView listView = (InnerListView) getListView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        TextView emptyView = new TextView(getContext());
        emptyView.setText("暂无点赞");
        emptyView.setTextColor(QsHelper.getColor(R.color.font_gray));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0F)));
        emptyView.setGravity(Gravity.CENTER);

        listView.setCustomEmptyView(emptyView);
        // The empty-state text occupies a fixed 50 dp slot, matching the layout params above.
        listView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(50.0F), 0);
        listView.setContentAutoCompletionViewAutomaticMinimumHeight(true);
    }

    public void doRefresh() {
        getPresenter().getFavourList(true, mBookId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public void onLoad() {
        // Unlike the comment list, this requests the next page even when no rows are shown yet.
        getPresenter().getFavourList(false, mBookId);
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean select, int position, int totalPager) {
        super.onFragmentSelectedInViewPager(select, position, totalPager);
        if (select) {
            try {
                // The threshold here is 8 rows, not the 10 used for comments. Any exception during
                // the nudge is caught and only logged, so selecting the tab never fails on it.
                if (getData().size() < 8) {
                    InnerListView listView = (InnerListView) getListView();
                    listView.triggerOuterScroll();
                    listView.smoothScrollBy(-1, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Lists the users who liked one book copy inside a header pager. The copy id is read from the
 * "copy_id" argument in initData. The presenter's getFavourList is called with true to reload and
 * false for the next page. Pull-to-refresh is closed, so loads come from initData, onRefresh and
 * onLoad. Rows need no constructor arguments and get their data only through binding.
 */
package com.prinerex.bookcopydetail.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.adapter.BookCopyDetailFavourAdapterItem;
import com.prinerex.bookcopydetail.presenter.BookCopyDetailFavourListFragmentPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;

/**
 * 点赞block
 */

@Presenter(value = BookCopyDetailFavourListFragmentPresenter.class)
public class BookCopyDetailFavourListFragment extends BasePullListFragment<BookCopyDetailFavourListFragmentPresenter, ModelDetailFavours.FavourModel> {

    public String mCopyId;

    /**
     * Installs a 50 dp gray "暂无点赞" text as the empty view and sizes the empty area to match.
     */
    private void initMyListView() {
        InnerListView listView = (InnerListView) getListView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));

        TextView textView = new TextView(getContext());
        textView.setText("暂无点赞");
        textView.setTextColor(QsHelper.getColor(R.color.font_gray));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0F)));
        textView.setGravity(Gravity.CENTER);
        listView.setCustomEmptyView(textView);
        listView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(50.0F), 0);
        listView.setContentAutoCompletionViewAutomaticMinimumHeight(true);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();

        // Must be set before doRefresh, since the first request sends this id.
        mCopyId = getArguments().getString("copy_id");
        doRefresh();
    }

    public void doRefresh() {
        getPresenter().getFavourList(true, mCopyId);
    }

    @Override
    public QsListAdapterItem<ModelDetailFavours.FavourModel> getListAdapterItem(int viewType) {
        return new BookCopyDetailFavourAdapterItem();
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean isVisibleToUser, int mFragIndex, int mTopHeight) {
        super.onFragmentSelectedInViewPager(isVisibleToUser, mFragIndex, mTopHeight);
        // Here the threshold is 8 rows, not the comment list's 10. Below it, the outer pager is
        // told to scroll and the list moves by -1 px with zero duration.
        if (isVisibleToUser && getData().size() < 8) {//没有铺满时
            InnerListView lv = (InnerListView) getListView();
            lv.triggerOuterScroll();
            lv.smoothScrollBy(-1, 0);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.qs_fragment_pull_inner_listview;
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public void onLoad() {
        // Unlike the comment list, this requests the next page even when no rows are loaded.
        getPresenter().getFavourList(false, mCopyId);
    }
}

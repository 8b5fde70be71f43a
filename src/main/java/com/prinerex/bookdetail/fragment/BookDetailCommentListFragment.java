/*
 * Shows a book's comments as a pull-to-load list inside a header pager. initData reads "book_id"
 * from the arguments and loads the first page through the presenter. onRefresh and
 * CommentChangedEvent reload from the start, and onLoad requests the next page. A
 * CommentDeleteEvent, posted from the comment rows, removes the matching comments locally and then
 * posts CommentListChangedEvent.
 */
package com.prinerex.bookdetail.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.adapter.BookDetailCommentAdapterItem;
import com.prinerex.bookdetail.presenter.BookDetailCommentListFragmentPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.core.common.event.CommentDeleteEvent;
import app.core.common.event.CommentListChangedEvent;
import app.font.model.event.CommentChangedEvent;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Presenter(BookDetailCommentListFragmentPresenter.class)
public class BookDetailCommentListFragment extends BasePullListFragment<BookDetailCommentListFragmentPresenter, ModelDetailComments.CommentModel> {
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
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public QsListAdapterItem<ModelDetailComments.CommentModel> getListAdapterItem(int viewType) {
        // Every row gets the host activity and the current book id, so mBookId must be set before
        // rows are created.
        return new BookDetailCommentAdapterItem(getActivity(), mBookId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pull-down refreshing is switched off, so new data arrives only through load-more, events
        // or doRefresh.
        closePullRefreshing();
        initMyListView();
        // Without arguments there is no book id, and nothing is requested.
        if (null == getArguments()) {
            return;
        }
        mBookId = getArguments().getString("book_id");
        // The first argument is true for a reload from the start, as in doRefresh, and false for
        // the next page, as in onLoad.
        getPresenter().getCommentList(true, mBookId);
    }

    private void initMyListView() {
        InnerListView listView = (InnerListView) getListView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        TextView emptyView = new TextView(getContext());
        emptyView.setText("暂无评论");
        emptyView.setTextColor(QsHelper.getColor(R.color.font_gray));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0F)));
        emptyView.setGravity(Gravity.CENTER);

        // The centred gray text shows in a 50 dp slot whenever the list is empty.
        listView.setCustomEmptyView(emptyView);
        listView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(50.0F), 0);
        listView.setContentAutoCompletionViewAutomaticMinimumHeight(true);
    }

    public void doRefresh() {
        getPresenter().getCommentList(true, mBookId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public void onLoad() {
        // Load-more is skipped while the list is empty, so the next page is never requested before
        // the first page has produced rows.
        if (getData().size() <= 0) {
            return;
        }
        getPresenter().getCommentList(false, mBookId);
    }


    @Subscribe
    public void onEvent(CommentChangedEvent event) {

        L.e(initTag(), "刷新评论");
        doRefresh();

    }

    @Subscribe
    public void onEvent(CommentDeleteEvent event) {
        L.e(initTag(), "删除评论");
        if (getData() == null) {
            return;
        }
        // The kept rows are copied into a new list in their original order, and every row whose
        // comment_id equals the event's id is dropped. For rows with ids 5, 7 and 5 and a deleted
        // id of 5, only 7 remains.
        List<ModelDetailComments.CommentModel> reset = new ArrayList<>();
        for (int j = 0; j < getData().size(); j++) {
            if(!getData().get(j).comment_id.equals(event.commentId))
            reset.add(getData().get(j));
        }
        setData(reset);
        // Posted after setData, so listeners see the list once the removal has been applied.
        QsHelper.eventPost(new CommentListChangedEvent());
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean select, int position, int totalPager) {
        super.onFragmentSelectedInViewPager(select, position, totalPager);
        // When the tab is selected with fewer than 10 comments, the outer pager is triggered to
        // scroll and the list is nudged 1 px. With 4 comments this runs; with 12 it does not.
        if (select && getData().size()<10) {
            InnerListView listView = (InnerListView) getListView();
            listView.triggerOuterScroll();
            listView.smoothScrollBy(-1, 0);
        }
    }

}

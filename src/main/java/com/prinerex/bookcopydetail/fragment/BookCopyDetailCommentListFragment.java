/*
 * Lists the comments of one book copy inside a header pager. The copy id comes from the "copy_id"
 * argument. The presenter's getCommentList is called with true to reload and false to fetch the
 * next page. Each row is built with the host activity and this copy id. The fragment is subscribed
 * to the event bus. A CommentPostedEvent causes a reload. A BookCopyCommentDeletedEvent removes
 * the deleted rows locally and then posts CommentDeletedEvent for other listeners.
 */
package com.prinerex.bookcopydetail.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.adapter.BookCopyDetailCommentAdapterItem;
import com.prinerex.bookcopydetail.presenter.BookCopyDetailCommentListFragmentPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.core.module.event.CommentDeletedEvent;
import app.event.BookCopyCommentDeletedEvent;
import app.font.model.event.CommentPostedEvent;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 作品评论block
 */

@Presenter(value = BookCopyDetailCommentListFragmentPresenter.class)
public class BookCopyDetailCommentListFragment extends BasePullListFragment<BookCopyDetailCommentListFragmentPresenter, ModelDetailComments.CommentModel> {
    public String mCopyId;

    /**
     * Installs a 50 dp gray "暂无评论" text as the list's empty view and sizes the empty area to
     * match.
     */
    private void initMyListView() {
        InnerListView listView = (InnerListView) getListView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));

        TextView textView = new TextView(getContext());
        textView.setText("暂无评论");
        textView.setTextColor(QsHelper.getColor(R.color.font_gray));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0F)));
        textView.setGravity(Gravity.CENTER);
        listView.setCustomEmptyView(textView);
        listView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(50.0F), 0);
        listView.setContentAutoCompletionViewAutomaticMinimumHeight(true);
    }

    @Override
    public int layoutId() {
        return R.layout.qs_fragment_pull_inner_listview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pull-to-refresh is off. Reloads come from onRefresh and CommentPostedEvent.
        closePullRefreshing();
        initMyListView();

        // mCopyId must be set before doRefresh and before rows are created, because both the
        // request and every row use it.
        mCopyId = getArguments().getString("copy_id");
        doRefresh();
    }

    public void doRefresh() {
        getPresenter().getCommentList(true, mCopyId);
    }

    @Override
    public QsListAdapterItem<ModelDetailComments.CommentModel> getListAdapterItem(int viewType) {
        // Each row gets its own copy of the current copy id, so rows created before mCopyId is set
        // would carry null.
        return new BookCopyDetailCommentAdapterItem(getActivity(), mCopyId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public void onLoad() {
        // No next page is requested while the list is empty, so paging starts only after the first
        // load has returned rows.
        if (getData().size() <= 0) return;
        getPresenter().getCommentList(false, mCopyId);
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean isVisibleToUser, int mFragIndex, int mTopHeight) {
        super.onFragmentSelectedInViewPager(isVisibleToUser, mFragIndex, mTopHeight);
        // With fewer than 10 rows on becoming visible, the outer pager is told to scroll, and the
        // list is moved by -1 px with a zero duration.
        if (isVisibleToUser && getData().size() < 10) {//没有铺满时
            InnerListView lv = (InnerListView) getListView();
            lv.triggerOuterScroll();
            lv.smoothScrollBy(-1, 0);
        }
    }


    @Subscribe
    public void onEvent(CommentPostedEvent event) {
        L.e(initTag(), "刷新评论");
        doRefresh();
    }

    /**
     * Any BookCopyCommentDeletedEvent is handled and its copy id is not compared. The list is rebuilt without
     * matching ids, then CommentDeletedEvent is posted.
     */
    @Subscribe
    public void onEvent(BookCopyCommentDeletedEvent event) {
        L.e(initTag(), "删除评论");
        if (getData() == null) return;
        // Rows are copied into a new list and passed to setData, not removed in place. For
        // example, ids "5", "7", "9" with event value "7" leave "5" and "9".
        List<ModelDetailComments.CommentModel> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (!getData().get(i).comment_id.equals(event.value)) {
                list.add(getData().get(i));
            }
        }
        setData(list);
        // Posted only after setData, so listeners see the event after the row is gone.
        QsHelper.eventPost(new CommentDeletedEvent());
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public boolean isOpenEventBus() {
        // Returning true enables the @Subscribe handlers above.
        return true;
    }
}

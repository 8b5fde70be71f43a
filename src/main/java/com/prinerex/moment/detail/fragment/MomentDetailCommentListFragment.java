/*
 * Shows the comment list of one moment as a page of a header view pager and keeps it in step with
 * comment events. initData reads the moment id from the arguments and loads the first page through
 * the presenter. onLoad asks for further pages, and onRefresh reloads from the start. With the
 * event bus switched on, a new-comment event reloads the list. A delete event, posted by a row's
 * popup, drops the comment locally and announces the new count.
 */
package com.prinerex.moment.detail.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelMomentComments;
import com.prinerex.moment.detail.adapter.MomentDetailCommentAdapterItem;
import com.prinerex.moment.detail.presenter.MomentDetailCommentListFragmentPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.MomentCommentCountUpdatedEvent;
import app.core.common.event.CommentDeleteEvent;
import app.base.moment.event.MomentCommentedEvent;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Presenter(value = MomentDetailCommentListFragmentPresenter.class)
public class MomentDetailCommentListFragment extends BasePullListFragment<MomentDetailCommentListFragmentPresenter, ModelMomentComments.ModelMomentCommentInfo> {
    public String mMomentId;
    /**
     * Number of comments, set by setMomentCommentCount and lowered on each local delete; it starts
     * at 0 if never set.
     */
    public int    mCommentCount;

    public void setMomentCommentCount(int commentCount) {
        this.mCommentCount = commentCount;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_inner_listview;
    }

    @Subscribe public void onEvent(MomentCommentedEvent commentRefreshEvent) {
        L.e(initTag(), "刷新评论");
        doRefresh();
    }

    @Subscribe public void onEvent(CommentDeleteEvent commentDeleteEvent) {
        L.e(initTag(), "删除评论");
        if (getData() == null) return;
        List<ModelMomentComments.ModelMomentCommentInfo> list = new ArrayList<>();
        // The list is rebuilt without every entry whose comment_id matches, and the count drops
        // once per match; for example, with a count of 5 and one matching row, 4 rows remain and 4
        // is posted.
        for (int i = 0; i < getData().size(); i++) {
            if (!getData().get(i).comment_id.equals(commentDeleteEvent.commentId)) {
                list.add(getData().get(i));
            } else {
                mCommentCount--;
            }
        }
        setData(list);
        QsHelper.eventPost(new MomentCommentCountUpdatedEvent(mCommentCount));
    }

    @SuppressWarnings("ConstantConditions")
    @Override public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();
        // Without arguments there is no moment id, so nothing is loaded.
        if (getArguments() == null) return;
        mMomentId = getArguments().getString("moment_id");
        doRefresh();
    }

    private void initMyListView() {
        InnerListView innerListView = (InnerListView) getListView();
        innerListView.setBackgroundColor(this.getResources().getColor(R.color.white));
        TextView emptyView = new TextView(getContext());
        emptyView.setText("暂无评论");
        emptyView.setTextColor(QsHelper.getColor(R.color.font_gray));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0F)));
        emptyView.setGravity(Gravity.CENTER);
        innerListView.setCustomEmptyView(emptyView);
        innerListView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(50.0F), 0);
        innerListView.setContentAutoCompletionViewAutomaticMinimumHeight(true);
    }

    @Override public void onRefresh() {
        doRefresh();
    }

    @Override public void onLoad() {
        // With no rows loaded yet there is nothing to page after, so a load-more request is
        // ignored until the first page arrives.
        if (getData().size() <= 0) return;
        getPresenter().getCommentList(false, mMomentId);
    }

    public void doRefresh() {
        // true asks the presenter for the first page; onLoad passes false for the next one.
        getPresenter().getCommentList(true, mMomentId);
    }

    @Override public QsListAdapterItem<ModelMomentComments.ModelMomentCommentInfo> getListAdapterItem(int viewType) {
        // Each row gets the moment id current when it is created and puts it into the events it
        // posts.
        return new MomentDetailCommentAdapterItem(getActivity(), mMomentId);
    }

    @Override public void onFragmentSelectedInViewPager(boolean selected, int index, int oldPosition) {
        super.onFragmentSelectedInViewPager(selected, index, oldPosition);
        if (selected) {
            // When this tab becomes selected with fewer than 10 rows, the inner list hands the
            // scroll to its outer container and scrolls itself one pixel upward with no animation.
            if (getData().size() < 10) {
                InnerListView innerListView = (InnerListView) getListView();
                innerListView.triggerOuterScroll();
                innerListView.smoothScrollBy(-1, 0);
            }
        }
    }

}

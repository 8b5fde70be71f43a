/*
 * Shows the like list of one moment as a page of a header view pager. initData takes the moment id
 * from the arguments and loads the first page through the presenter. onRefresh repeats that load,
 * and onLoad asks the presenter for the next page. Each row is a MomentDetailFavourAdapterItem,
 * and the list shows a centred no-likes message when it is empty.
 */
package com.prinerex.moment.detail.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.moment.detail.adapter.MomentDetailFavourAdapterItem;
import com.prinerex.moment.detail.presenter.MomentDetailFavourListFragmentPresenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;

@Presenter(value = MomentDetailFavourListFragmentPresenter.class)
public class MomentDetailFavourListFragment extends BasePullListFragment<MomentDetailFavourListFragmentPresenter, ModelMomentFavours.ModelMomentFavourInfo> {
    public String mMomentId;

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_inner_listview;
    }

    @Override public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();
        // moment_id is read once here and reused for every later request.
        mMomentId = getArguments().getString("moment_id");
        doRefresh();
    }

    private void initMyListView() {
        InnerListView innerListView = (InnerListView) this.getListView();
        innerListView.setBackgroundColor(this.getResources().getColor(R.color.white));
        TextView emptyView = new TextView(getContext());
        emptyView.setText("暂无点赞");
        emptyView.setTextColor(QsHelper.getColor(R.color.font_gray));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0F)));
        emptyView.setGravity(Gravity.CENTER);
        // The empty message is 50 dp high, and the list is given the same height as its custom
        // empty height.
        innerListView.setCustomEmptyView(emptyView);
        innerListView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(50.0F), 0);
        innerListView.setContentAutoCompletionViewAutomaticMinimumHeight(true);
    }

    @Override public void onRefresh() {
        doRefresh();
    }

    @Override public void onLoad() {
        // Unlike the comment list, a next page is requested even when no rows are loaded.
        getPresenter().getFavourList(false, mMomentId);
    }

    public void doRefresh() {
        getPresenter().getFavourList(true, mMomentId);
    }

    @Override public QsListAdapterItem<ModelMomentFavours.ModelMomentFavourInfo> getListAdapterItem(int viewType) {
        return new MomentDetailFavourAdapterItem();
    }

    @Override public void onFragmentSelectedInViewPager(boolean selected, int index, int oldPosition) {
        super.onFragmentSelectedInViewPager(selected, index, oldPosition);
        if (selected) {
            try {
                // When this tab becomes selected with fewer than 8 rows, the inner list hands the
                // scroll to its outer container and moves itself one pixel upward with no
                // animation; any exception on the way is only logged.
                if (getData().size() < 8) {
                    InnerListView innerListView = (InnerListView) getListView();
                    innerListView.triggerOuterScroll();
                    innerListView.smoothScrollBy(-1, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Requests homework for lessonId through the presenter, passing false for the first load and for
 * refreshes and true for load-more; each cell is an OpenClassHomeworkListAdapterItem.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.openclass.adapter.OpenClassHomeworkListAdapterItem;
import com.prinerex.openclass.presenter.OpenClassHomeworkListPresenter;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.MomentPublishedEvent;
import app.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Two-column homework list for one lesson, with pull-to-refresh, load-more and reload on
 * MomentPublishedEvent.
 */
@Presenter(OpenClassHomeworkListPresenter.class)
public class OpenClassHomeworkListFragment extends BasePullRecyclerFragment<OpenClassHomeworkListPresenter, ModelMomentInfo.ModelMomentInfoDetail> {
    /**
     * Must be set before initData, which sends the first request with it.
     */
    public String lessonId;

    @Override public void initData(Bundle savedInstanceState) {
        // Adds 11 dp of horizontal padding to the recycler and gives it and the pull frame the
        // same light background.
        int dp11 = ScreenUtils.dpToPx(11.0F);
        getPtrFrameLayout().setBackgroundResource(R.color.bg_light);
        getRecyclerView().setBackgroundResource(R.color.bg_light);
        getRecyclerView().setPadding(dp11, 0, dp11, 0);
        getPresenter().requestHomeworkList(lessonId, false);
    }

    @Override public QsRecycleAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new OpenClassHomeworkListAdapterItem(inflater, viewGroup);
    }

    @Override public int getRecyclerViewType() {
        return 3;
    }

    @Override public int getSpanCount() {
        return 2;
    }

    @Override public int getFooterLayout() {
        // Only returns the base footer layout.
        return super.getFooterLayout();
    }

    /**
     * Any MomentPublishedEvent reloads the list the same way as a pull refresh.
     */
    @Subscribe
    public void onEvent(MomentPublishedEvent event) {
        onRefresh();
    }

    @Override public void onRefresh() {
        getPresenter().requestHomeworkList(lessonId, false);
    }

    @Override public void onLoad() {
        // true marks a load-more request; refreshes and events pass false.
        getPresenter().requestHomeworkList(lessonId, true);
    }

    @Override public boolean isOpenEventBus() {
        // Keeps this fragment on the event bus so onEvent receives MomentPublishedEvent.
        return true;
    }

}

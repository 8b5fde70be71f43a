/*
 * Shows a titled course list that CourseListPresenter loads in one request, both on start and on
 * each pull-to-refresh, with no paging. Each row is a ValueHolder whose count field picks one of
 * three row layouts.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.home.adapter.OpenClassListBannerTypeAdapterItem;
import com.prinerex.home.adapter.OpenClassListGridTypeAdapterItem;
import com.prinerex.home.adapter.OpenClassListNormalTypeAdapterItem;
import com.prinerex.home.presenter.CourseListPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.config.ValueHolder;

@Presenter(CourseListPresenter.class)
public class CourseListFragment extends BasePullListFragment<CourseListPresenter, ValueHolder<ModelOpenClassRecommend.RecommendItem>> {

    public TextView tv_actionbar_title;

    @Override public int layoutId() {
        return R.layout.fragment_list_view_with_title;
    }

    @Override public QsListAdapterItem<ValueHolder<ModelOpenClassRecommend.RecommendItem>> getListAdapterItem(int position) {
        // Value 0 gives the banner row, 1 gives the normal row, and any other value gives the grid
        // row.
        switch (position) {
            case 0:
                return new OpenClassListBannerTypeAdapterItem();
            case 1:
                return new OpenClassListNormalTypeAdapterItem();
            default:
                return new OpenClassListGridTypeAdapterItem();
        }
    }

    @Override public int getViewTypeCount() {
        return 3;
    }

    @Override public int getItemViewType(int position) {
        // The row's count doubles as its view type, so it must stay in the range 0 to 2 to match
        // getViewTypeCount.
        return mList.get(position).count;
    }

    @Override public int getFooterLayout() {
        return 0;
    }

    @Override public void initData(Bundle savedInstanceState) {
        tv_actionbar_title.setText("课程");
        // Pull-up loading is turned off here, which is why onLoad has nothing to do.
        closePullLoading();
        getPresenter().requestCourseListData();
    }

    @Override public void onLoad() {
    }

    @Override public void onRefresh() {
        getPresenter().requestCourseListData();
    }
}

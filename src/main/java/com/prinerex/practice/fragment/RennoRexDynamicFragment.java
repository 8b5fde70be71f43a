/*
 * Shows the dynamic entries of one item inside RennoRexDetailFragment, using an InnerListView with
 * its own fifty-dp empty label and pull refreshing closed. The id, type and user id from the
 * arguments go to RennoRexDynamicPresenter on every request: false for first load and refresh,
 * true for loading more. Tapping a row image opens PhotoViewpagerActivity over the b_pic of every
 * loaded entry. updateTotalCount forwards a count to the parent into one of two slots, depending
 * on whether a user id is set.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelRennoRexDynamicInfo;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.practice.adapter.RennoRexDynamicAdapterItem;
import com.prinerex.practice.presenter.RennoRexDynamicPresenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;

import java.util.List;

/**
 * The id, type and user id are set by getInstance in fields and in the arguments Bundle.
 */
@Presenter(value = RennoRexDynamicPresenter.class)
public class RennoRexDynamicFragment extends BasePullListFragment<RennoRexDynamicPresenter, ModelRennoRexDynamicInfo> {

    public String                 rennoRexId;
    public String                 rennoRexType;
    public String                 userId;
    public RennoRexDetailFragment mParentFragment;


    public static RennoRexDynamicFragment getInstance(RennoRexDetailFragment parentFragment, String rennoRexId, String rennoRexType, String userId) {
        RennoRexDynamicFragment instance = new RennoRexDynamicFragment();
        instance.userId = userId;
        instance.rennoRexId = rennoRexId;
        instance.rennoRexType = rennoRexType;
        instance.mParentFragment = parentFragment;
        Bundle args = new Bundle();
        args.putString("rennoRexId", rennoRexId);
        args.putString("rennoRexType", rennoRexType);
        args.putString("userId", userId);
        instance.setArguments(args);
        return instance;
    }

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_inner_listview;
    }

    @Override public void initData(Bundle bundle) {
        // Reads the values back from the arguments because a fragment recreated by the system
        // comes back through its no-argument constructor. Only its arguments are restored, not the
        // fields set in getInstance.
        if (getArguments() != null) {
            rennoRexId = getArguments().getString("rennoRexId");
            rennoRexType = getArguments().getString("rennoRexType");
            userId = getArguments().getString("userId");
        }
        // The parent reference is not stored in the arguments, so when it is missing it is
        // recovered from getParentFragment, but only if that parent is a RennoRexDetailFragment.
        // Otherwise it stays null and updateTotalCount does nothing.
        if (mParentFragment == null && getParentFragment() instanceof RennoRexDetailFragment) {
            mParentFragment = (RennoRexDetailFragment) getParentFragment();
        }
        closePullRefreshing();
        initMyListView();
        getPresenter().requestDynamicData(rennoRexId, rennoRexType, userId, false);
    }

    private void initMyListView() {
        // The cast needs the layout returned by layoutId to hold an InnerListView; any other list
        // type throws ClassCastException here.
        InnerListView listView = (InnerListView) getListView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        final TextView customView = new TextView(getContext());
        customView.setText("暂无动态");
        customView.setTextColor(QsHelper.getColor(R.color.font_gray));
        customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0f)));
        customView.setGravity(Gravity.CENTER);
        listView.setCustomEmptyView(customView);
        listView.setCustomEmptyViewHeight(ScreenUtils.dpToPx(50.0f), 0);
        listView.setContentAutoCompletionViewAutomaticMinimumHeight(true);
    }

    @Override public QsListAdapterItem<ModelRennoRexDynamicInfo> getListAdapterItem(int i) {
        return new RennoRexDynamicAdapterItem(this);
    }

    @Override public void onRefresh() {
        getPresenter().requestDynamicData(rennoRexId, rennoRexType, userId, false);
    }

    @Override public void onLoad() {
        getPresenter().requestDynamicData(rennoRexId, rennoRexType, userId, true);
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        int i = v.getId();
        if (i == R.id.iv_font_book_img) {
            List<ModelRennoRexDynamicInfo> list = getData();
            if (list.isEmpty()) return;
            // Builds one URL per loaded entry, in list order, so a row's position lines up with
            // the index the viewer opens at.
            String[] arr = new String[list.size()];
            for (int j = 0, size = arr.length; j < size; j++) {
                arr[j] = list.get(j).b_pic;
            }
            // The index comes from the tag stored on the tapped view under the
            // R.id.iv_font_book_img key.
            int index = (int) v.getTag(R.id.iv_font_book_img);
            Bundle bundle = new Bundle();
            bundle.putInt("bundle_key_show_index", index);
            bundle.putStringArray("bundle_key_url_string_array", arr);
            intent2Activity(PhotoViewpagerActivity.class, bundle);
        }
    }

    public void updateTotalCount(String dynamicCount) {
        if (mParentFragment != null) {
            // An empty or null user id sends the count as the first argument, otherwise as the
            // second, and the other argument is null. For userId "" the call is
            // updateDynamicCount(count, null).
            if (TextUtils.isEmpty(userId)) {
                mParentFragment.updateDynamicCount(dynamicCount, null);
            } else {
                mParentFragment.updateDynamicCount(null, dynamicCount);
            }
        }
    }

    @Override public void onFragmentSelectedInViewPager(boolean isVisibleToUser, int position, int parentPosition) {
        super.onFragmentSelectedInViewPager(isVisibleToUser, position, parentPosition);
        // Acts only when the page becomes visible with fewer than ten loaded entries, for example
        // three. It then triggers the outer scroll and scrolls the list by -1 pixel with a
        // duration of 0.
        if (isVisibleToUser && getData().size() < 10) {
            InnerListView listView = (InnerListView) getListView();
            listView.triggerOuterScroll();
            listView.smoothScrollBy(-1, 0);
        }
    }
}

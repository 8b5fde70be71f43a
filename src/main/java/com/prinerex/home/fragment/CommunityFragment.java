/*
 * Hosts the community screen as a two-page view pager, with the hot feed at index 0 and the follow
 * feed at index 1. The pages are built in initData, not taken from getModelPagers. The header
 * opens content creation or search. A HomePageHolder event on the bus jumps straight to the follow
 * page.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.creation.CreationHomeActivity;
import com.prinerex.searcher.SearcherActivity;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.event.HomePageHolder;
import app.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;

public class CommunityFragment extends BaseViewpagerFragment {
    /**
     * Indexed by pager position in createModelPager, so it needs one title for each page built in
     * initData.
     */
    public String[] tabNames = {"热门", "关注"};

    public View view_paddingtop_19;

    @Override public int layoutId() {
        return R.layout.fragment_community;
    }


    @Override public QsModelPager[] getModelPagers() {
        return null;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Override public boolean isDelayData() {
        return true;
    }

    @Override public float getTabsIndicatorWidth() {
        return 30;
    }

    @Override public int getTabsTitleSize() {
        return 20;
    }

    @Override public boolean getTabsShouldExpand() {
        return false;
    }

    @Override public int getOffscreenPageLimit() {
        return 2;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Sizes this placeholder view to the status bar height so the content starts below the
        // status bar.
        ScreenUtils.setStatusBarPlaceholderHeight(view_paddingtop_19);

        QsModelPager hotPager = createModelPager(0);
        hotPager.fragment = new CommunityHotFragment();
        QsModelPager followPager = createModelPager(1);
        followPager.fragment = new CommunityFollowFragment();
        QsModelPager[] qsModelPagers = new QsModelPager[]{hotPager, followPager};
        initViewPager(qsModelPagers, 2);
    }

    /**
     * Position is both the pager slot and the index into tabNames; a position past the end of the
     * array throws.
     */
    private QsModelPager createModelPager(int position) {
        QsModelPager qsModelPager = new QsModelPager();
        qsModelPager.position = position;
        qsModelPager.title = tabNames[position];
        return qsModelPager;
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                intent2Activity(CreationHomeActivity.class);
                break;
            case R.id.tv_search:
                FragmentActivity activity = getActivity();
                // The fragment may no longer be attached, and then there is no activity to animate
                // from, so the click is dropped.
                if (activity == null) return;
                String sharedTransitionName = ViewCompat.getTransitionName(v);
                ActivityOptionsCompat options1;
                // A shared-element transition is only possible when the search view has a
                // transition name; otherwise the activity opens with null options.
                if (sharedTransitionName != null) {
                    options1 = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, sharedTransitionName);
                } else {
                    options1 = null;
                }
                intent2Activity(SearcherActivity.class, null, options1);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.搜索);
                break;
        }
    }

    @Subscribe public void onEvent(HomePageHolder holder) {
        // Index 1 is the follow page built in initData.
        setIndex(1, false);
    }
}

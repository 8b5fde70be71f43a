/*
 * Replaces plain title tabs with custom views. For each tab position, getCustomTabView inflates
 * the screen's getTabItemLayout and passes the view, with that position's QsModelPager, to the
 * screen's initTab.
 */
package com.garletix.qsbase.mvp.adapter;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.common.widget.viewpager.ViewPagerHelper;

/**
 * A pager adapter whose tabs are made from the screen's getTabItemLayout and filled by its initTab.
 */
public class QsTabViewPagerAdapter extends QsViewPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

    public QsTabViewPagerAdapter(FragmentManager fm, ViewPagerHelper helper) {
        super(fm, helper);
    }

    @Override public View getCustomTabView(ViewGroup parent, int position) {
        // The screen is reached through the helper's pager view. getTabItemLayout is expected to
        // be nonzero here, because the screen picks this adapter only then.
        ViewPagerHelper.PagerView pagerView = getViewPagerHelper().getPagerView();
        View tab = LayoutInflater.from(parent.getContext()).inflate(pagerView.getTabItemLayout(), parent, false);
        pagerView.initTab(tab, getData(position));
        return tab;
    }
}

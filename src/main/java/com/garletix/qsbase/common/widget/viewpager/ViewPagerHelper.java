package com.garletix.qsbase.common.widget.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garletix.qsbase.mvp.model.QsModelPager;

/**
 * Joins a screen with tabs and pages: its QsViewPager, its PagerSlidingTabStrip (may be null) and
 * the screen itself (a PagerView). Page changes reach the screen with the tab views of the new
 * and the old page; the screen's tab layout and tab set-up are reached through getPagerView().
 */
public class ViewPagerHelper implements ViewPager.OnPageChangeListener {

    /** What a screen with pages (activity or fragment) is told and asked. */
    public interface PagerView {
        /** The layout of one tab, or 0 for plain title tabs. */
        int getTabItemLayout();

        /** Fills a tab view (inflated from getTabItemLayout) for its page. */
        void initTab(View tabView, QsModelPager model);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** currentView and oldView are the tab views of the new and the old page (null without tabs). */
        void onPageSelected(View currentView, View oldView, int position, int oldPosition);

        void onPageScrollStateChanged(int state);
    }

    private final PagerView            pagerView;
    private final QsViewPager          pager;
    private final PagerSlidingTabStrip tabs;
    private int oldPosition;

    public ViewPagerHelper(PagerView pagerView, QsViewPager pager, PagerSlidingTabStrip tabs) {
        this.pagerView = pagerView;
        this.pager = pager;
        this.tabs = tabs;
        this.oldPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
    }

    public PagerView getPagerView() {
        return pagerView;
    }

    public QsViewPager getViewPager() {
        return pager;
    }

    public PagerSlidingTabStrip getTabs() {
        return tabs;
    }

    /** The tab view of a page, or null. */
    public View getTabView(int position) {
        return tabs == null ? null : tabs.getTabView(position);
    }

    /** Shows a page; with smoothScroll false it jumps there. */
    public void setCurrentItem(int position, boolean smoothScroll) {
        pager.setCurrentItem(position, smoothScroll);
    }

    public int getOldPosition() {
        return oldPosition;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pagerView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override public void onPageSelected(int position) {
        int last = oldPosition;
        oldPosition = position;
        pagerView.onPageSelected(getTabView(position), last == position ? null : getTabView(last), position, last);
    }

    @Override public void onPageScrollStateChanged(int state) {
        pagerView.onPageScrollStateChanged(state);
    }
}

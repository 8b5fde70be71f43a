/*
 * Connects a view-pager screen to its pages. The constructor finds the pager and an optional tab
 * strip in the content view and wraps them in a ViewPagerHelper. initViewPager then stores and
 * attaches the adapter and styles the tabs. getCurrentFragment, setIndex and onPageSelected read
 * that stored adapter; before initViewPager runs they return null or do nothing. The header pager
 * asks for the current page on every call, so it follows page changes.
 */
package com.garletix.qsbase.mvp;

import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.ViewPagerHelper;
import com.garletix.qsbase.common.widget.viewpager.headerpager.HeaderViewPager;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvp.fragment.QsIFragment;
import com.garletix.qsbase.mvp.fragment.QsListFragment;
import com.garletix.qsbase.mvp.model.QsModelPager;

/**
 * The pages of a view-pager screen (activity or fragment): the QsViewPager R.id.pager and the optional
 * PagerSlidingTabStrip R.id.tabs of its layout, its adapter, the tab styles, and the page changes told to the
 * page fragments (onFragmentSelectedInViewPager).
 */
public class QsPagerHelper {
    private final ViewPagerHelper    viewPagerHelper;
    private       QsViewPagerAdapter adapter;

    /** What a view-pager screen chooses (all of them have defaults in QsViewPagerFragment and QsViewPagerActivity). */
    public interface Styles {
        int getTabsTitleSize();

        int getTabsTitleColor();

        int getTabsSelectedTitleColor();

        int getTabsIndicatorColor();

        float getTabsIndicatorWidth();

        boolean getTabsShouldExpand();

        int getTabPaddingLeftRight();
    }

    public QsPagerHelper(ViewPagerHelper.PagerView pagerView, View content) {
        QsViewPager pager = QsViewHelper.requireView(content, com.prinerex.R.id.pager, QsViewPager.class, pagerView);
        View tabView = content.findViewById(com.prinerex.R.id.tabs);
        // A missing R.id.tabs and a view of some other type both leave tabs null, and
        // initViewPager then skips every tab step.
        PagerSlidingTabStrip tabs = tabView instanceof PagerSlidingTabStrip ? (PagerSlidingTabStrip) tabView : null;
        viewPagerHelper = new ViewPagerHelper(pagerView, pager, tabs);
    }

    /** The header pager scrolls with the list (or view) of the page shown at the time. */
    public void setHeaderViewPager(HeaderViewPager headerViewPager) {
        headerViewPager.setCurrentScrollableContainer(new HeaderViewPager.ScrollableContainer() {
            @Override public View getScrollableView() {
                Fragment page = getCurrentFragment();
                // The checks run in this order: the page's own scrollable view, then a list
                // fragment's ListView, then the page's root view. The result is null when there is
                // no current page.
                if (page instanceof HeaderViewPager.ScrollableContainer) return ((HeaderViewPager.ScrollableContainer) page).getScrollableView();
                if (page instanceof QsListFragment) return ((QsListFragment) page).getListView();
                return page == null ? null : page.getView();
            }
        });
    }

    public ViewPagerHelper getViewPagerHelper() {
        return viewPagerHelper;
    }

    public QsViewPager getViewPager() {
        return viewPagerHelper.getViewPager();
    }

    public PagerSlidingTabStrip getTabs() {
        return viewPagerHelper.getTabs();
    }

    public QsViewPagerAdapter getAdapter() {
        return adapter;
    }

    public void initViewPager(QsViewPagerAdapter adapter, QsModelPager[] pagers, int offscreenPageLimit, Styles styles) {
        this.adapter = adapter;
        adapter.setModelPagers(pagers);
        QsViewPager pager = getViewPager();
        // The limit is clamped to at least one, so 0 becomes 1 and 3 stays 3.
        pager.setOffscreenPageLimit(Math.max(1, offscreenPageLimit));
        pager.setAdapter(adapter);
        PagerSlidingTabStrip tabs = getTabs();
        if (tabs != null) {
            float density = tabs.getResources().getDisplayMetrics().density;
            // For example, with a scaled density of 2, a title size of 14 becomes 28 px. With a
            // density of 2, an indicator width of 2 becomes 4.0 and a padding of 12 becomes 24.
            tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, styles.getTabsTitleSize(), tabs.getResources().getDisplayMetrics()));
            tabs.setTextColor(styles.getTabsTitleColor());
            tabs.setSelectedTextColor(styles.getTabsSelectedTitleColor());
            tabs.setIndicatorColor(styles.getTabsIndicatorColor());
            tabs.setIndicatorWidth(styles.getTabsIndicatorWidth() * density);
            tabs.setShouldExpand(styles.getTabsShouldExpand());
            tabs.setTabPaddingLeftRight((int) (styles.getTabPaddingLeftRight() * density));
            // The tabs are linked last, after the pager has its adapter.
            tabs.setViewPager(pager);
        }
    }

    public Fragment getCurrentFragment() {
        if (adapter == null || adapter.getCount() == 0) return null;
        return adapter.getData(getViewPager().getCurrentItem()).fragment;
    }

    public void setIndex(int index, boolean smoothScroll) {
        // Indexes out of range are ignored: with three pages, an index of 3 or -1 does nothing.
        if (adapter != null && index >= 0 && index < adapter.getCount()) viewPagerHelper.setCurrentItem(index, smoothScroll);
    }

    /** Tells the old and the new page fragment about the change. */
    public void onPageSelected(int position, int oldPosition) {
        if (adapter == null) return;
        // The old page is skipped when it equals the new one or is out of range, for example a
        // negative starting index.
        if (oldPosition != position && oldPosition >= 0 && oldPosition < adapter.getCount()) {
            Fragment old = adapter.getData(oldPosition).fragment;
            if (old instanceof QsIFragment) ((QsIFragment) old).onFragmentSelectedInViewPager(false, oldPosition, position);
        }
        // For example, a move from 0 to 2 calls page 0 with (false, 0, 2) first, then page 2 with
        // (true, 2, 0). Pages that do not implement QsIFragment are not called.
        if (position >= 0 && position < adapter.getCount()) {
            Fragment current = adapter.getData(position).fragment;
            if (current instanceof QsIFragment) ((QsIFragment) current).onFragmentSelectedInViewPager(true, position, oldPosition);
        }
    }
}

/*
 * Shows fragments as pages of a view pager with tabs. initView makes a QsPagerHelper over the
 * content view. If getModelPagers already returns pages, it builds the adapter and fills the pager
 * at once; otherwise the screen calls initViewPager later. The pager, tabs, adapter and current
 * fragment are all read through the helper. The activity supplies the tab styles, and page
 * selection is passed back to the helper.
 */
package com.garletix.qsbase.mvp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.ViewPagerHelper;
import com.garletix.qsbase.mvp.adapter.QsTabViewPagerAdapter;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

/**
 * An activity of pages (getModelPagers) in the QsViewPager R.id.pager of its layout, with the tabs
 * R.id.tabs (titles, or getTabItemLayout filled by initTab). Pages may also be set later with initViewPager.
 */
public abstract class QsViewPagerActivity<P extends QsPresenter> extends QsActivity<P> implements ViewPagerHelper.PagerView, QsPagerHelper.Styles {
    /**
     * Made in initView. The getters and setIndex need initView to have run.
     */
    private QsPagerHelper pagerHelper;

    @Override public int layoutId() {
        return R.layout.qs_fragment_viewpager;
    }

    @Override public View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        pagerHelper = new QsPagerHelper(this, getContentView());
        QsModelPager[] pagers = getModelPagers();
        // Null pages leave the pager empty until initViewPager is called with them.
        if (pagers != null) initViewPager(pagers, getOffscreenPageLimit());
        return root;
    }

    @Override public void initData(Bundle savedInstanceState) {
    }

    /** The pages, or null when they are set later with initViewPager. */
    public abstract QsModelPager[] getModelPagers();

    /**
     * Calls getModelPagers again. For pages that come later, getModelPagers should return them
     * once they are ready.
     */
    public void initViewPager() {
        initViewPager(getModelPagers(), getOffscreenPageLimit());
    }

    public void initViewPager(QsModelPager[] pagers, int offscreenPageLimit) {
        // Null pages are ignored, so the pager keeps what it had.
        if (pagers == null) return;
        // Each call makes a new adapter through createPagerAdapter before the helper is given the
        // pages.
        pagerHelper.initViewPager(createPagerAdapter(pagerHelper.getViewPagerHelper()), pagers, offscreenPageLimit, this);
    }

    public QsViewPagerAdapter createPagerAdapter(ViewPagerHelper helper) {
        // A nonzero tab layout picks QsTabViewPagerAdapter. It inflates that layout for each tab
        // and fills it through initTab. With 0, the tabs show the page titles.
        if (getTabItemLayout() != 0) return new QsTabViewPagerAdapter(getSupportFragmentManager(), helper);
        return new QsViewPagerAdapter(getSupportFragmentManager(), helper);
    }

    public int getOffscreenPageLimit() {
        // One page is kept alive on each side of the shown one, which matches ViewPager's own
        // default.
        return 1;
    }

    public QsViewPager getViewPager() {
        return pagerHelper.getViewPager();
    }

    public PagerSlidingTabStrip getTabs() {
        return pagerHelper.getTabs();
    }

    public QsViewPagerAdapter getViewPagerAdapter() {
        return pagerHelper.getAdapter();
    }

    public Fragment getCurrentFragment() {
        return pagerHelper.getCurrentFragment();
    }

    public void setIndex(int index, boolean smoothScroll) {
        pagerHelper.setIndex(index, smoothScroll);
    }

    // ------------------------------------------------------------------ tabs
    @Override public int getTabItemLayout() {
        // 0 means tabs show titles rather than a custom layout. See createPagerAdapter.
        return 0;
    }

    @Override public void initTab(View tabView, QsModelPager modelPager) {
    }

    @Override public int getTabsTitleSize() {
        return 15;
    }

    @Override public int getTabsTitleColor() {
        return Color.GRAY;
    }

    @Override public int getTabsSelectedTitleColor() {
        return Color.BLACK;
    }

    @Override public int getTabsIndicatorColor() {
        return Color.BLACK;
    }

    /** dp; 0 for the tab's width */
    @Override public float getTabsIndicatorWidth() {
        return 0;
    }

    @Override public boolean getTabsShouldExpand() {
        return true;
    }

    /** dp */
    @Override public int getTabPaddingLeftRight() {
        return 12;
    }

    // ------------------------------------------------------------------ page changes
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(View currentTab, View oldTab, int position, int oldPosition) {
        // Only selection is passed to the helper, using positions. The tab views are not used
        // here.
        pagerHelper.onPageSelected(position, oldPosition);
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}

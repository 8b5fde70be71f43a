/*
 * Builds a view-pager screen whose header scrolls away. prepareContent does a depth-first search
 * of the content for the first HeaderViewPager, then adds three children to it in this order: the
 * inflated header layout, the tab view and a new QsViewPager with id R.id.pager. initView then
 * hands that HeaderViewPager, as prepareContent left it, to the pager helper. Subclasses supply
 * the header layout and may replace or drop the tab view.
 */
package com.garletix.qsbase.mvp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.headerpager.HeaderViewPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

/**
 * A view-pager fragment under a header that scrolls away: the (first) HeaderViewPager of its layout gets the header
 * (getHeaderLayout), the tab view (createTabView) and the pager, and scrolls with the list of the shown page.
 */
public abstract class QsHeaderViewpagerFragment<P extends QsPresenter> extends QsViewPagerFragment<P> {
    /**
     * Set in prepareContent. Subclasses in this package read it, for example to ask whether a pull
     * may start.
     */
    protected HeaderViewPager headerViewPager;
    private   View            headerView;

    @Override public int layoutId() {
        return R.layout.qs_fragment_header_viewpager;
    }

    /**
     * Layout of the header above the tabs. Returning 0 adds no header and leaves getHeaderView()
     * null.
     */
    public abstract int getHeaderLayout();

    /** The tabs above the pages (the PagerSlidingTabStrip R.id.tabs in it, if any). */
    public ViewGroup createTabView() {
        return (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qs_layout_tabs, null);
    }

    public View getHeaderView() {
        return headerView;
    }

    public HeaderViewPager getHeaderViewPager() {
        return headerViewPager;
    }

    @Override void prepareContent(LayoutInflater inflater, View content) {
        headerViewPager = findHeaderViewPager(content);
        // Fails at once and names the subclass, because the header, the tabs and the pager are all
        // added to this view.
        if (headerViewPager == null) throw new IllegalStateException("the layout of " + getClass().getName() + " needs a HeaderViewPager");
        if (getHeaderLayout() != 0) {
            // Inflated with the HeaderViewPager as parent only to get its layout params. The
            // addView below attaches it as the first child.
            headerView = inflater.inflate(getHeaderLayout(), headerViewPager, false);
            headerViewPager.addView(headerView);
        }
        ViewGroup tabView = createTabView();
        // A null tab view leaves the screen with no tabs.
        if (tabView != null) {
            // A view inflated with a null parent has no layout params, so it gets full width and
            // its own height.
            if (tabView.getLayoutParams() == null) {
                tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            headerViewPager.addView(tabView);
        }
        QsViewPager pager = new QsViewPager(inflater.getContext());
        pager.setId(R.id.pager);
        // Height 0 with weight 1 makes the pager fill the space left below the header and tabs.
        headerViewPager.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override public android.view.View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        getPagerHelper().setHeaderViewPager(headerViewPager);
        return root;
    }

    /**
     * Pre-order search: the view itself first, then each child in index order. The first
     * HeaderViewPager in layout order wins, and the result is null if there is none.
     */
    private static HeaderViewPager findHeaderViewPager(View view) {
        if (view instanceof HeaderViewPager) return (HeaderViewPager) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HeaderViewPager found = findHeaderViewPager(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

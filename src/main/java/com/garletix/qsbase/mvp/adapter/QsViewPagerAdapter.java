/*
 * Feeds a FragmentPagerAdapter from an array of QsModelPager. Each page's fragment, count and
 * title are read straight from the array. setModelPagers swaps the array and notifies the pager.
 * The ViewPagerHelper is kept so subclasses can reach the screen.
 */
package com.garletix.qsbase.mvp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garletix.qsbase.common.widget.viewpager.ViewPagerHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

/**
 * The pages (QsModelPager: fragment, title, icons) of a view pager of the framework, with their titles as tabs.
 */
public class QsViewPagerAdapter extends FragmentPagerAdapter {
    private final ViewPagerHelper helper;
    /**
     * Starts empty, so the count is 0 until pages are set.
     */
    private       QsModelPager[]  pagers = new QsModelPager[0];

    public QsViewPagerAdapter(FragmentManager fm, ViewPagerHelper helper) {
        super(fm);
        this.helper = helper;
    }

    public ViewPagerHelper getViewPagerHelper() {
        return helper;
    }

    public void setModelPagers(QsModelPager[] pagers) {
        // Null becomes an empty array, so getCount never reads a null array.
        this.pagers = pagers == null ? new QsModelPager[0] : pagers;
        notifyDataSetChanged();
    }

    public QsModelPager[] getAllData() {
        // getAllData and getViewPagerData both return the same array held here, not a copy.
        return pagers;
    }

    public QsModelPager[] getViewPagerData() {
        return pagers;
    }

    public QsModelPager getData(int position) {
        return pagers[position];
    }

    @Override public Fragment getItem(int position) {
        // Returns the fragment stored in the model. FragmentPagerAdapter asks for it only when no
        // fragment for that position is already in the manager.
        return pagers[position].fragment;
    }

    @Override public int getCount() {
        return pagers.length;
    }

    @Override public CharSequence getPageTitle(int position) {
        return pagers[position].title;
    }
}

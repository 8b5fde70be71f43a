/*
 * Plain holder for one pager page: its position, title, two icon ids and its fragment.
 */
package com.garletix.qsbase.mvp.model;

import android.support.v4.app.Fragment;

public class QsModelPager {
    public int      position;
    public String   title;
    public int      icon;
    public int      iconDefault;
    public Fragment fragment;
}

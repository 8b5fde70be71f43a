/*
 * Two-page search screen: page 0 lists users and page 1 lists books, each receiving this
 * fragment's arguments. While swiping, the two title tabs blend in color and scale with the scroll
 * offset, and tapping a tab selects its page. The latest non-empty input text is kept and sent to
 * the page that is showing, both on demand and whenever a page is selected.
 */
package com.prinerex.searcher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

public class SearchMainFragment extends BaseViewpagerFragment {
    public TextView tv_title_left;
    public TextView tv_title_right;

    /**
     * Both tab colors are read in initData and are the two ends that setViewScale blends between.
     */
    public int fontBlackColor;
    public int fontAccentColor;
    /**
     * Holds only non-empty text, because setCurrentInputText ignores empty input.
     */
    public String mCurrentInputText;

    @Override public int layoutId() {
        return R.layout.fragment_search_main;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        fontBlackColor = QsHelper.getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getColor(R.color.colorAccent);
    }

    @Override public void onViewClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_title_left:
                setIndex(0, true);
                break;
            case R.id.tv_title_right:
                setIndex(1, true);
                break;
        }
    }

    /**
     * Page order matters: onViewClick and onPageScrolled assume users at index 0 and books at
     * index 1.
     */
    @Override public QsModelPager[] getModelPagers() {
        QsModelPager m1 = new QsModelPager();
        m1.fragment = new SearchUserFragment();
        m1.position = 0;
        QsModelPager m2 = new QsModelPager();
        m2.fragment = new SearchBookFragment();
        Bundle args = getArguments();
        if (args != null) {
            // Both pages get the same Bundle, so each reads the same "bundle_key_keyword" on first
            // init.
            m1.fragment.setArguments(args);
            m2.fragment.setArguments(args);
        }
        return new QsModelPager[]{m1, m2};
    }

    @Override public void onPageSelected(View oldView, View newView, int position, int oldPosition) {
        super.onPageSelected(oldView, newView, position, oldPosition);
        // Sends the stored text to the newly shown page with justReload false, so that page only
        // scrolls when its keyword differs; a null text makes the page return early.
        requestSearch(mCurrentInputText, false);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        switch (position) {
            case 0:
                // At position 0 the offset goes from 0 to 1 while swiping toward the right tab, so
                // left fades as right grows; offset 0.3 gives left 0.7 and right 0.3.
                setViewScale(tv_title_left, 1 - positionOffset);
                setViewScale(tv_title_right, positionOffset);
                break;
            case 1:
                // At position 1 the left tab is held at its smallest size and the dark color.
                setViewScale(tv_title_left, 0);
                setViewScale(tv_title_right, 1 - positionOffset);
                break;
        }
    }

    private void setViewScale(TextView textView, float offset) {
        if (textView != null) {
            int color = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, offset);
            // The offset from 0 to 1 maps to a scale from 0.9 to 1.0; for example 0.3 gives 9.3 /
            // 10 = 0.93.
            float scale = (9 + offset) / 10;
            textView.setScaleX(scale);
            textView.setScaleY(scale);
            textView.setTextColor(color);
        }
    }

    public void requestSearch(String text, boolean justReload) {
        // Only the page currently shown receives the search; the other page gets it when it is
        // selected.
        int currentIndex = getViewPager().getCurrentItem();
        QsModelPager data = getViewPagerAdapter().getData(currentIndex);
        Fragment fragment = data.fragment;
        if (fragment instanceof SearchUserFragment) {
            ((SearchUserFragment) fragment).requestSearch(text, justReload);
        } else if (fragment instanceof SearchBookFragment) {
            ((SearchBookFragment) fragment).requestSearch(text, justReload);
        }
    }

    public void setCurrentInputText(String currentInputText) {
        // An empty value is dropped so that the last real query is kept.
        if (!TextUtils.isEmpty(currentInputText)) {
            mCurrentInputText = currentInputText;
        }
    }
}

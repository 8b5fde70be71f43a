/*
 * Shows two pages, launched and joined book sets, with two title labels in place of a tab strip.
 * Both pages get this fragment's arguments, so both lists load for the same account. Tapping a
 * label selects its page. While the pager scrolls, onPageScrolled scales and recolours the labels
 * so the active one grows and shifts toward the accent colour. The two colour fields are filled in
 * initData and are 0 until then.
 */
package com.prinerex.function.persionalmain.fragment;

import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

public class MyBookSetMainFragment extends BaseViewpagerFragment {
    public TextView tv_title_left;
    public TextView tv_title_right;

    public String[] tabNames = new String[]{"发起", "参与"};
    public int fontAccentColor;
    public int fontBlackColor;

    private QsModelPager createPager(int position) {
        QsModelPager pager = new QsModelPager();
        pager.title = tabNames[position];
        pager.position = position;
        return pager;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        QsModelPager pager1 = createPager(0);
        // The same arguments bundle is handed to both pages, so each reads the same account id.
        pager1.fragment = MyBookSetLaunchFragment.getInstance(getArguments());
        QsModelPager pager2 = createPager(1);
        pager2.fragment = MyBookSetPartakeFragment.getInstance(getArguments());
        return new QsModelPager[]{pager1, pager2};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_title_left.setText(tabNames[0]);
        // At start the left label is coloured with font_red. Once scrolling begins, setViewScale
        // blends the labels between font_dark and colorAccent.
        tv_title_left.setTextColor(getResources().getColor(R.color.font_red));
        tv_title_left.setTextSize(20);
        tv_title_right.setText(tabNames[1]);
        tv_title_right.setTextColor(getResources().getColor(R.color.font_dark));
        tv_title_right.setTextSize(20);
        // These two fields are the ends of the blend used by setViewScale, so they must be set
        // before any scroll callback.
        fontBlackColor = QsHelper.getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getColor(R.color.colorAccent);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_title_left:
                setIndex(0, true);
                break;
            case R.id.vg_title_right:
                setIndex(1, true);
                break;
        }
    }

    /**
     * position is the left page of the pair being shown. At position 0 with offset 0.25, the left
     * label gets 0.75, giving scale 0.975 and a colour 75% of the way to the accent. The right
     * label gets 0.25, giving scale 0.925.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        switch (position) {
            case 0:
                setViewScale(tv_title_left, 1 - positionOffset);
                setViewScale(tv_title_right, positionOffset);
                break;
            case 1:
                // On page 1, the last page, the left label is pinned to its small, dark state.
                setViewScale(tv_title_left, 0);
                setViewScale(tv_title_right, 1 - positionOffset);
                break;
        }
    }

    /**
     * Maps a progress value from 0 to 1 onto a scale of (p+9)/10 and a colour blended from dark
     * toward accent. A value of 1 gives scale 1.0 and full accent, and 0 gives scale 0.9 and full
     * dark.
     */
    private void setViewScale(TextView view, float positionOffset) {
        if (view != null) {
            int color = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, positionOffset);
            float offset = positionOffset + 9;
            offset /= 10;
            view.setScaleX(offset);
            view.setScaleY(offset);
            view.setTextColor(color);
        }
    }
}

/*
 * Shows a copybook detail as two fixed pages, each a RennoRexDetailFragment for the same id but a
 * different type. The pager cannot be swiped, so pages change only through the two title views.
 * onPageScrolled scales and recolours those titles by scroll offset, blending between the dark and
 * accent colours read in initData.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.practice.fragment.RennoRexDetailFragment;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

/**
 * Function:字帖详情页
 */
public class RennoRexDetailActivity extends BaseViewpagerActivity {

    /**
     * Indexed by dataRole, so createModelPager accepts only 0 and 1.
     */
    public String[] titles = {"屏写", "纸笔"};

    public TextView tv_title_left;
    public TextView tv_title_right;
    /**
     * Set in initData; setViewScale uses them, so they must be read before any scroll callback.
     */
    public int      fontBlackColor;
    public int      fontAccentColor;

    @Override public int layoutId() {return R.layout.activity_font_book_detail;}

    @Override public boolean getTabsShouldExpand() {
        return false;
    }

    @Override public int getTabsTitleSize() {
        return 20;
    }

    @Override public int getTabsSelectedTitleColor() {
        return QsHelper.getColor(R.color.font_red);
    }

    @Override public int getTabsTitleColor() {
        return QsHelper.getColor(R.color.font_dark);
    }

    /**
     * Returns null when there are no extras; otherwise both pages get the same id, which is itself
     * null if the key is absent.
     */
    @Override public QsModelPager[] getModelPagers() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e(initTag(), "argument is null !");
            return null;
        }
        String data_id = bundle.getString("bundle_key_font_book_id");
        return new QsModelPager[]{createModelPager(data_id, 0), createModelPager(data_id, 1)};
    }

    @Override public void initTab(View view, QsModelPager pager) {
    }

    @Override public int getTabItemLayout() {
        return 0;
    }

    /**
     * Role 0 becomes type "0" and any other role becomes "1"; position and title follow the role.
     */
    private QsModelPager createModelPager(String id, int dataRole) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_font_book_type", dataRole == 0 ? "0" : "1");
        bundle.putString("bundle_key_font_book_id", id);
        QsModelPager modelPager = new QsModelPager();
        modelPager.fragment = new RennoRexDetailFragment();
        modelPager.fragment.setArguments(bundle);
        modelPager.title = titles[dataRole];
        modelPager.position = dataRole;
        return modelPager;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        fontBlackColor = QsHelper.getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getColor(R.color.colorAccent);
        getViewPager().setCanScroll(false);//不可滑动切换页
    }

    /**
     * On page 0 with offset 0.5, both titles sit halfway: scale 0.95 and a colour midway between
     * dark and accent. On page 1 the left title is forced to its rest state.
     */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        switch (position) {
            case 0:
                setViewScale(tv_title_left, 1 - positionOffset);
                setViewScale(tv_title_right, positionOffset);
                break;
            case 1:
                setViewScale(tv_title_left, 0);
                setViewScale(tv_title_right, 1 - positionOffset);
                break;
        }
    }

    //0~1
    private void setViewScale(TextView view, float scale) {
        // (scale + 9) / 10 maps 0 to 0.9 and 1 to 1.0; the colour blend uses the raw 0..1 value
        // from before that shift.
        if (view != null) {
            int blackColor = fontBlackColor;
            int accentColor = fontAccentColor;
            int color = ColorUtils.blendARGB(blackColor, accentColor, scale);
            scale += 9;
            scale /= 10f;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTextColor(color);
        }
    }

    @Override public void onViewClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_actionbar_left) {
            onBackPressed();
        } else if (i == R.id.tv_title_left) {
            // The page change is animated.
            setIndex(0, true);
        } else if (i == R.id.tv_title_right) {
            setIndex(1, true);
        }
    }
}

/*
 * A ranking entry page that builds a row of four tiles, each an icon over a label, at run time
 * inside the top tab layout. Each tile opens BookRankingActivity for one ranking type. Tile widths
 * come from the screen width so that the four tiles and their margins fill the row. A tap both
 * opens the list and uploads an event named for that tile.
 */
package com.prinerex.ranking;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.utils.EventUploadUtils;

import app.util.ScreenUtils;

/**
 * 排行榜引导页面
 */
public class BookRankingGuideActivity extends BaseABActivity implements View.OnClickListener {


    @Override
    public int layoutId() {
        return R.layout.activity_main_hotlist_guide;

    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Only the action bar's left area is wired to this listener, and it closes the page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.index_hotlist_label);
        LinearLayout utTab = (LinearLayout) findViewById(R.id.layout_addfriend_toptab);
        // name and image are parallel arrays indexed by tile position; their order must match the
        // type codes chosen in the click handler.
        String[] name = new String[]{
                getString(R.string.str_addfriendsactivity_week_hot),
                getString(R.string.str_addfriendsactivity_month_top),
                getString(R.string.str_addfriendsactivity_history_top),
                getString(R.string.str_addfriendsactivity_famous),
        };
        int[] image = new int[]{
                R.drawable.ic_search_week,
                R.drawable.ic_search_month,
                R.drawable.ic_search_his,
                R.drawable.ic_search_official};

        int iconSize = (int) getResources().getDimension(R.dimen.width_40);
        int itemMargin = (int) getResources().getDimension(R.dimen.width_10);
        // Five margins share the row: one left of each tile plus one right of the last. With a
        // 1080 px screen and 20 px margins, each tile is (1080 - 100) / 4 = 245 px wide.
        int itemWidth = (ScreenUtils.getScreenWidth() - itemMargin * 5) / 4;
        int itemHeight = (int) getResources().getDimension(R.dimen.width_80);

        for (int i = 0; i < 4; i++) {
            LinearLayout item = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // Only the last tile gets a right margin, which is the fifth margin counted in
            // itemWidth.
            if (i != 3) {
                params.setMargins(itemMargin, 0, 0, 0);
            } else {
                params.setMargins(itemMargin, 0, itemMargin, 0);
            }
            item.setLayoutParams(params);
            item.setGravity(Gravity.CENTER);
            item.setOrientation(LinearLayout.VERTICAL);
            ImageView icon = new ImageView(this);
            icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            icon.setImageResource(image[i]);
            item.addView(icon);
            TextView text = new TextView(this);
            // The label takes the tile height left below the icon.
            text.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight - iconSize));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_12));
            text.setText(name[i]);
            int backgroundResId = 0xff666666;
            text.setTextColor(backgroundResId);
            item.addView(text);
            // Copied into a final local so each listener keeps its own tile index.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tiles in order week, month, history and official map to type codes 1, 2, 0
                    // and 4, which BookRankingActivity turns back into the matching title.
                    switch (position) {
                        case 0:
                            jumpFindListActivity("1");
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.排行榜_本周最热);
                            break;
                        case 1:
                            jumpFindListActivity("2");
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.排行榜_月度榜单);
                            break;
                        case 2:
                            jumpFindListActivity("0"); //后台那边接口 0代表历史总版
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.排行榜_历史总榜);
                            break;
                        case 3:
                            jumpFindListActivity("4"); //后台那边接口 4代表名家名帖
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.排行榜_名家名帖);
                            break;
                    }
                }
            });
            utTab.addView(item);
        }

    }

    /**
     * Passes the type under the same bundle_key_ranking key that BookRankingActivity reads.
     */
    private void jumpFindListActivity(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_ranking", type);
        intent2Activity(BookRankingActivity.class, bundle);
    }
}

/*
 * Shows a recommendation subject as a titled grid of up to four tiles plus an optional "more"
 * link. bindData stores the subject in mData, fills each tile through setView, then decides which
 * tiles and which second row to hide. onViewClick uses mData to open the link of the tapped tile
 * or of the more button. Tile filling and tile clicks use the same index-in-range check against
 * subjectItem.
 */
package com.prinerex.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.config.ValueHolder;
import app.util.DeepLinkUtils;

public class OpenClassListGridTypeAdapterItem extends QsListAdapterItem<ValueHolder<ModelOpenClassRecommend.RecommendItem>> {
    public TextView                          tv_title;
    public TextView                          tv_more;
    public View                              group_0, group_1, group_2, group_3;
    public ImageView                         iv_0, iv_1, iv_2, iv_3;
    public TextView                          tv_0_title, tv_1_title, tv_2_title, tv_3_title;
    public TextView                          tv_0_content, tv_1_content, tv_2_content, tv_3_content;
    public View                              view_line;
    public View                              view_bottom_line;

    /**
     * Subject of the last bind, read by onViewClick and by both helper methods.
     */
    public ModelOpenClassRecommend.RecommendItem mData;

    @Override
    public void onViewClick(View v) {
        if (mData == null) return;
        switch (v.getId()) {
            case R.id.group_0:
                onViewClickInner(0);
                break;
            case R.id.group_1:
                onViewClickInner(1);
                break;
            case R.id.group_2:
                onViewClickInner(2);
                break;
            case R.id.group_3:
                onViewClickInner(3);
                break;
            case R.id.tv_more:
                // Unlike tile taps, the result for the more link is checked, and a toast is shown
                // when handleBannerClick returns false.
                if (!DeepLinkUtils.handleBannerClick(mData.moreLink)) {
                    QsToast.show("暂不支持跳转");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindData(ValueHolder<ModelOpenClassRecommend.RecommendItem> data, int position, int listSize) {
        // Needs a non-null holder with a non-null value; both are dereferenced without a check.
        mData = data.value;
        tv_title.setText(data.value.subjectName);
        setView(0, group_0, iv_0, tv_0_title, tv_0_content);
        setView(1, group_1, iv_1, tv_1_title, tv_1_content);
        setView(2, group_2, iv_2, tv_2_title, tv_2_content);
        setView(3, group_3, iv_3, tv_3_title, tv_3_content);

        // Hidden when moreLink is null or empty.
        tv_more.setVisibility(TextUtils.isEmpty(mData.moreLink) ? View.GONE : View.VISIBLE);

        // Runs after setView, so it overrides setView's INVISIBLE choices: with no items every
        // tile is GONE, and with one or two items the whole second row is GONE. With three items,
        // tiles 0 to 2 stay visible and tile 3 stays INVISIBLE, keeping the grid aligned.
        if (data.value.subjectItem == null || data.value.subjectItem.size() == 0) {
            group_0.setVisibility(View.GONE);
            group_1.setVisibility(View.GONE);
            group_2.setVisibility(View.GONE);
            group_3.setVisibility(View.GONE);
        } else {
            //显示一行两个时，需要隐藏下面一行
            if (data.value.subjectItem.size() <= 2) {
                group_2.setVisibility(View.GONE);
                group_3.setVisibility(View.GONE);
            }
        }

        // Only at position listSize - 1 is the separator hidden and the bottom line shown.
        view_line.setVisibility((position == listSize - 1) ? View.GONE : View.VISIBLE);
        view_bottom_line.setVisibility((position == listSize - 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Slots with no matching sub-item are made INVISIBLE, not GONE, so the tile still takes its
     * place in the row.
     */
    private void setView(int position, View view, ImageView imageView, TextView title, TextView content) {
        if (mData != null && mData.subjectItem != null && position < mData.subjectItem.size()) {
            view.setVisibility(View.VISIBLE);
            ModelOpenClassRecommend.RecommendSubItem item = mData.subjectItem.get(position);
            if (item != null) {
                QsHelper.getImageHelper().createRequest().load(item.itemImage).into(imageView);
                title.setText(item.itemTitle);
                content.setText(item.itemSubhead);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_list_grid_type;
    }

    /**
     * Uses the same range check as setView, so a tap on a tile with no sub-item, or with a null
     * sub-item, does nothing; the result of handleBannerClick is ignored.
     */
    private void onViewClickInner(int position) {
        if (mData != null && mData.subjectItem != null && position < mData.subjectItem.size()) {
            ModelOpenClassRecommend.RecommendSubItem item = mData.subjectItem.get(position);
            if (item != null) {
                DeepLinkUtils.handleBannerClick(item.itemLink);
            }
        }
    }
}

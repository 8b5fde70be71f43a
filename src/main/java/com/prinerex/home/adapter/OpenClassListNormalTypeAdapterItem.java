/*
 * Shows a recommendation subject as a titled list of up to three class entries, each with a cover,
 * name, subheading and info line, plus an optional "more" link. bindData keeps the subject in
 * mData and fills the three slots through showViewItem. onViewClick maps a tapped slot back to the
 * same index in subjectItem and opens its link. Entries past the end of the list are hidden
 * entirely, so fewer than three items shrink the row.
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

public class OpenClassListNormalTypeAdapterItem extends QsListAdapterItem<ValueHolder<ModelOpenClassRecommend.RecommendItem>> {
    public TextView                          tv_title;
    public View                              group_0;
    public ImageView                         iv_cover0;
    public TextView                          tv_class_name0;
    public TextView                          tv_teacher_name0;
    public TextView                          tv_people_count0;
    public View                              group_1;
    public ImageView                         iv_cover1;
    public TextView                          tv_class_name1;
    public TextView                          tv_teacher_name1;
    public TextView                          tv_people_count1;
    public View                              group_2;
    public ImageView                         iv_cover2;
    public TextView                          tv_class_name2;
    public TextView                          tv_teacher_name2;
    public TextView                          tv_people_count2;
    public TextView                          tv_more;
    public View                              view_line;
    /**
     * Subject of the last bind, shared by bindData, showViewItem and the click handlers.
     */
    public ModelOpenClassRecommend.RecommendItem mData;
    public View                              view_bottom_line;

    @Override
    public void init(View rootView) {
        super.init(rootView);
    }

    @Override
    public void onViewClick(View v) {
        // Taps before any bind are ignored.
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
            case R.id.tv_more:
                // A toast is shown when handleBannerClick returns false for moreLink; slot taps
                // ignore that result.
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
        // The holder and its value must be non-null; neither is checked before use.
        mData = data.value;
        tv_title.setText(data.value.subjectName);
        showViewItem(0, group_0, iv_cover0, tv_class_name0, tv_teacher_name0, tv_people_count0);
        showViewItem(1, group_1, iv_cover1, tv_class_name1, tv_teacher_name1, tv_people_count1);
        showViewItem(2, group_2, iv_cover2, tv_class_name2, tv_teacher_name2, tv_people_count2);

        // The more link is hidden when moreLink is empty, and the divider rule puts the bottom
        // line only on the last row, at position listSize - 1.
        tv_more.setVisibility(TextUtils.isEmpty(mData.moreLink) ? View.GONE : View.VISIBLE);
        view_line.setVisibility((position == listSize - 1) ? View.GONE : View.VISIBLE);
        view_bottom_line.setVisibility((position == listSize - 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Slots past the end of the list, or with no list at all, are GONE and take no space; for
     * example, two sub-items show group_0 and group_1 and hide group_2. itemTitle fills the class
     * name view, itemSubhead the teacher view and itemInfo the people count view.
     */
    private void showViewItem(int position, View item, ImageView cover, TextView classname, TextView teachName, TextView peopleCount) {
        if (mData == null || mData.subjectItem == null || position >= mData.subjectItem.size()) {
            item.setVisibility(View.GONE);
            return;
        }
        item.setVisibility(View.VISIBLE);
        ModelOpenClassRecommend.RecommendSubItem recommendItem = mData.subjectItem.get(position);
        if (recommendItem != null) {
            QsHelper.getImageHelper().createRequest().load(recommendItem.itemImage).into(cover);
            classname.setText(recommendItem.itemTitle);
            teachName.setText(recommendItem.itemSubhead);
            peopleCount.setText(recommendItem.itemInfo);
        }

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_list_normal_type;
    }

    /**
     * Checks the same bounds as showViewItem, so a tap on a hidden slot or a null sub-item does
     * nothing.
     */
    private void onViewClickInner(int position) {
        if (mData == null || mData.subjectItem == null || position >= mData.subjectItem.size()) return;
        ModelOpenClassRecommend.RecommendSubItem recommendItem = mData.subjectItem.get(position);
        if (recommendItem == null) return;
        DeepLinkUtils.handleBannerClick(recommendItem.itemLink);
    }
}

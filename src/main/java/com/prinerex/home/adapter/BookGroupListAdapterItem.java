/*
 * Binds one book-group entry into a list row: a rounded cover image, a creator line, the group
 * name and a counter badge whose content depends on the mode chosen at construction. bindData
 * keeps the entity in mData so that a later tap on the row can open the group detail screen with
 * that group's id.
 */
package com.prinerex.home.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.StringUtils;
import app.util.ScreenUtils;

public class BookGroupListAdapterItem extends QsListAdapterItem<ModelBookGroupInfo> {
    //0=>显示newnum角标，1=>显示font_num
    public ImageView iv_user_head;
    public TextView tv_user_name;
    public TextView tv_count;
    public TextView tv_book;
    /**
     * Mode 0 shows the newnum badge and mode 1 always shows font_num. Any other value matches no
     * case, so tv_count keeps whatever visibility and text it already had.
     */
    public int type;
    public ModelBookGroupInfo mData;


    public BookGroupListAdapterItem(int type) {
        this.type = type;
    }

    public BookGroupListAdapterItem() {
        // The no-argument form uses mode 0, the unread badge.
        this(0);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_my_book_set_launch;
    }

    @Override
    public void bindData(ModelBookGroupInfo entity, int position, int dataCount) {
        this.mData = entity;
        QsHelper.getImageHelper().createRequest().roundedCorners(10).load(entity.set_pic_url).into(iv_user_head);
        tv_user_name.setText(QsHelper.getString(R.string.bookgroup_create_by) + entity.user_name);
        tv_book.setText(entity.set_name);
        switch (type) {
            case 0:
                // The badge is hidden when newnum is null, empty or exactly "0". For example, "5"
                // shows the formatted value and "0" hides it.
                if (!TextUtils.isEmpty(entity.newnum) && !"0".equals(entity.newnum)) {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(StringUtils.formatUnread(entity.newnum));
                } else {
                    tv_count.setVisibility(View.GONE);
                }

                break;
            case 1:
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText(StringUtils.formatCount(entity.font_num));
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        // Navigation happens only when set_id passes ScreenUtils.isNumeric; otherwise the tap does
        // nothing. The id travels under the key "book_group_id".
        if (mData != null && ScreenUtils.isNumeric(mData.set_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("book_group_id", mData.set_id);
            QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
        }
    }
}

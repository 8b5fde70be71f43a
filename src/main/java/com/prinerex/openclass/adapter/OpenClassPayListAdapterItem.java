/*
 * Binds one lesson row of a selectable pay list, showing either a price with a selectable image or
 * a signed-up label. Rows whose is_sign is "0" keep img_select enabled and mirror the item's
 * is_selected flag. Any other value disables it, so a selection state is shown only for unsigned
 * lessons.
 */
package com.prinerex.openclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.TimeUtils;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class OpenClassPayListAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    
    public ImageView img_select;
    public TextView tv_price;
    public TextView tv_lesson_name;
    public TextView tv_lesson_time;
    public TextView tv_lesson_review;
    
    public ModelOpenClassLessonInfo mData;
    
    public OpenClassPayListAdapterItem() {
    }
    
    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_lesson_list_pay;
    }
    
    @Override
    public void bindData(ModelOpenClassLessonInfo itemData, int position, int type) {
        mData = itemData;
    
        if("0".equals(mData.is_sign)) {
            // The price gets a "元" suffix, so a lession_price of 99 shows as "99元".
            tv_price.setText(String.valueOf((mData.lession_price + "元")));
            tv_price.setTextColor(0xff333333);
            img_select.setEnabled(true);
            
            img_select.setEnabled(true);
            img_select.setSelected(mData.is_selected);
        } else {
            tv_price.setText("已报名");
            tv_price.setTextColor(0xff9a9a9a);
            img_select.setEnabled(false);
        }
        // The review label is shown only when is_begin is true and is removed from the layout
        // otherwise.
        tv_lesson_review.setVisibility(mData.is_begin ? View.VISIBLE : View.GONE);
        tv_lesson_name.setText(position + 1 + "." + mData.lession_name);
        tv_lesson_time.setText("上课时间：" + TimeUtils.formatDateTime(mData.lession_time));
    }
}

/*
 * Binds one book-set search result: its cover, creator line, set name and an optional formatted
 * book count. The bound FontSetModel is kept in mData so that a tap on the row opens
 * BookGroupDetailActivity for it.
 */
package com.prinerex.searcher.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.config.ValueHolder;
import app.util.ScreenUtils;
import app.image.StringUtils;

public class SearchBookSetAdapterItem extends QsListAdapterItem<ValueHolder> {

    public ModelSearchBookList.FontSetModel mData;

    public ImageView iv_user_head;
    public TextView  tv_user_name;
    public TextView  tv_book;
    public TextView  tv_count;

    @Override public int getItemLayout() {
        return R.layout.item_my_book_set_launch;
    }

    @Override public void onViewClick(View v) {
        // Navigates only when set_id passes ScreenUtils.isNumeric; otherwise the tap does nothing.
        if (mData != null && ScreenUtils.isNumeric(mData.set_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("book_group_id", mData.set_id);
            QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
        }
    }

    @Override public void bindData(ValueHolder valueHolder, int position, int currentSize) {
        // The value must be a FontSetModel, because it is used below without a null check.
        mData = (ModelSearchBookList.FontSetModel) valueHolder.value;

        QsHelper.getImageHelper()
                .createRequest()
                .roundedCorners(10)
                .load(mData.set_pic_url)
                .into(iv_user_head);

        // The creator line is the resource prefix followed by user_name.
        tv_user_name.setText(String.valueOf(QsHelper.getString(R.string.bookgroup_create_by) + mData.user_name));
        tv_book.setText(mData.set_name);

        // An empty count or "0" hides the label instead of showing zero.
        if (TextUtils.isEmpty(mData.font_num) || "0".equals(mData.font_num)) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            String bookCount = StringUtils.formatCount(mData.font_num);
            tv_count.setText(bookCount);
        }
    }
}

/*
 * Shows one user activity entry as a row in a book-list layout, and opens a detail screen when the
 * row's container is tapped. bindData fills the row's views and stores the entry in mData.
 * onViewClick later reads mData's data_type and dynamic_id, so a click always acts on the entry
 * most recently bound to this row. The view fields are dereferenced directly, so they must already
 * be bound before bindData runs.
 */
package com.prinerex.user.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.TimeUtils;

public class UserDynamicListAdapterItem extends QsListAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> {
    public ImageView iv_user_header;
    public ImageView iv_share;
    public ImageView iv_book;
    public TextView tv_user;
    public TextView tv_time;
    public TextView tv_book;
    public View view_line_top;
    /**
     * Null until the first bindData, which is why onViewClick checks it before reading data_type.
     */
    public ModelMomentInfo.ModelMomentInfoDetail mData;

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_big;
    }

    @Override
    public void bindData(ModelMomentInfo.ModelMomentInfoDetail mData, int position, int listSize) {
        this.mData = mData;
        // The share icon is hidden for every entry in this list.
        iv_share.setVisibility(View.GONE);
        // Only the first row (position 0) shows the top divider, so the list gets a single line
        // above it rather than one per row.
        view_line_top.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty treats null and "" the same. Without a picture the image is hidden and
        // the title may wrap. With a picture the title stays on one line beside the image.
        if (TextUtils.isEmpty(mData.s_pic)) {
            iv_book.setVisibility(View.GONE);
            tv_book.setSingleLine(false);
        } else {
            tv_book.setSingleLine(true);
            iv_book.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().createRequest().load(mData.s_pic).into(iv_book);
        }
        QsHelper.getImageHelper().createRequest().load(mData.user_img).circleCrop().into(iv_user_header);


        // data_type "4" and "5" get the same name suffix. "3" gets a different suffix and also a
        // suffix on the description. Every other value, including "1" and "2", shows the plain
        // name and description. The separator is a full-width space character.
        if ("4".equals(mData.data_type) || "5".equals(mData.data_type)) {   //点赞
            tv_user.setText(mData.user_name + "　赞了");
            tv_book.setText(mData.s_desc);
        } else if ("3".equals(mData.data_type)) {   //字帖集
            tv_user.setText(mData.user_name + "　发起");
            tv_book.setText(mData.s_desc + "　字帖集");
        } else {
            tv_user.setText(mData.user_name);
            tv_book.setText(mData.s_desc);
        }
        // The date field is turned into relative-time text by TimeUtils.formatTimeAgo.
        String time2Tips = TimeUtils.formatTimeAgo(mData.date);
        tv_time.setText(time2Tips);
    }


    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                // A tap before any bind, or on an entry with no data_type, does nothing.
                if (mData == null || TextUtils.isEmpty(mData.data_type)) return;
                // Maps data_type to a route code. For example, "4" becomes 1, which opens
                // BookDetailActivity with book_id set to dynamic_id. An unrecognised value leaves
                // -1, which matches no case below, so nothing opens.
                int type = -1;
                switch (mData.data_type) {
                    case "1":
                        type = 0;
                        break;
                    case "4":
                        type = 1;
                        break;
                    case "3":
                        type = 2;
                        break;
                    case "2":
                        type = 3;
                        break;
                    case "5":
                        type = 4;
                        break;
                }
                Bundle bundle;
                // The same dynamic_id is sent under a key that depends on the screen: book_id,
                // book_group_id or moment_id.
                switch (type) {
                    case 0:
                    case 1:
                        bundle = new Bundle();
                        bundle.putString("book_id", mData.dynamic_id);
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                        break;
                    case 2://字帖集
                        bundle = new Bundle();
                        bundle.putString("book_group_id", mData.dynamic_id);
                        QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
                        break;
                    case 3:
                    case 4:
                        bundle = new Bundle();
                        bundle.putString("moment_id", mData.dynamic_id);
                        QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                        break;
                }
                break;
        }
    }
}

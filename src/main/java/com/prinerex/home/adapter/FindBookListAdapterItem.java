/*
 * Shows a recommended book as a list row with a rounded cover, a round avatar, the title, the
 * author name and a line built from the collected and copy counts. The entity kept in mData by
 * bindData drives both taps: the avatar opens the user's home page, and the row opens the book
 * detail and records a click event.
 */
package com.prinerex.home.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class FindBookListAdapterItem extends QsListAdapterItem<ModelBookInfo> {
    public ImageView iv_book;
    public ImageView iv_user_header;
    public TextView tv_book;
    public TextView tv_user_name;
    public TextView tv_desc;
    public ModelBookInfo mData;

    @Override
    public int getItemLayout() {
        return R.layout.item_find_recommend_list;
    }

    @Override
    public void bindData(ModelBookInfo entity, int position, int dataCount) {
        this.mData = entity;
        QsHelper.getImageHelper().createRequest().load(mData.pic_url).roundedCorners(10).into(iv_book);
        QsHelper.getImageHelper().createRequest().load(mData.user_img_url).circleCrop().into(iv_user_header);
        tv_book.setText(mData.book_text);
        tv_user_name.setText(entity.user_name);
        // The resource string takes two arguments in a fixed order: collected_count first, then
        // copy_count.
        tv_desc.setText(QsHelper.getString(R.string.book_zan_copy_replace, entity.collected_count, entity.copy_count));
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_header: {
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            }
            case R.id.vg_container:
                // With no bound data the tap neither navigates nor uploads the event.
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("book_id", mData.book_id);
                QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                // The click event is recorded after the detail screen is requested, and only for
                // the container tap.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.发现_本周热门字帖点击);
                break;
        }
    }
}

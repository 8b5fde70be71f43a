/*
 * Shows one row of a book copy's like list. A row whose collect_id is "-1" is a placeholder that
 * shows the empty text. Any other row shows the liker's name, avatar and relative like time.
 * Tapping the row opens the liker's home page, using the data stored by the last bindData.
 */
package com.prinerex.bookcopydetail.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.TimeUtils;

/**
 * 作品详情的点赞列表
 */
public class BookCopyDetailFavourAdapterItem extends QsListAdapterItem<ModelDetailFavours.FavourModel> {
    public TextView name, time, text_favour_null;
    public ImageView photo;
    public RelativeLayout layout_itemfavour_main, layout_favour_info;
    public ModelDetailFavours.FavourModel mData;

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    public void bindData(ModelDetailFavours.FavourModel data, int position, int listSize) {
        this.mData = data;
        if ("-1".equals(data.collect_id)) {
            // INVISIBLE keeps the info layout's space, so the placeholder row keeps its normal
            // height.
            layout_favour_info.setVisibility(View.INVISIBLE);
            text_favour_null.setVisibility(View.VISIBLE);
        } else {
            layout_favour_info.setVisibility(View.VISIBLE);
            text_favour_null.setVisibility(View.GONE);
            // Prefixing "" turns a null user_name into the text "null", not an empty label.
            name.setText("" + data.user_name);
            // Loads the avatar circle-cropped, with the default portrait shown until it arrives.
            QsHelper.getImageHelper().createRequest()
                    .placeholder(R.drawable.bg_onlineimg_default_userportrait)
                    .circleCrop()
                    .load(data.user_img_url)
                    .into(photo);
            try {
                // A null or non-numeric collect_date throws, and the time text is cleared.
                time.setText(String.format(TimeUtils.formatTimeAgo(Long.parseLong(data.collect_date))));
            } catch (Exception e) {
                e.printStackTrace();
                time.setText("");
            }
        }

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // The whole row opens the user's home page. mData is null until the first bind, and a
            // placeholder row has no liker.
            case R.id.layout_itemfavour_main:
                if (mData == null || "-1".equals(mData.collect_id)) return;
                Bundle bundle = new Bundle();
                // The user id travels under "bundle_key_user_id", the same key the comment row's
                // avatar tap uses.
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;

            default:
                break;
        }
    }


    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_favour;
    }

}

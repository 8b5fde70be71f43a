/*
 * Binds one row of the book-detail favour list. bindData stores the model and switches between a
 * placeholder row and the user's name, avatar and relative time. onViewClick reads the stored
 * model to open the user's home page when the row is tapped.
 */
package com.prinerex.bookdetail.adapter;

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

public class BookDetailFavourAdapterItem extends QsListAdapterItem<ModelDetailFavours.FavourModel> {
    public ImageView photo;
    public RelativeLayout layout_itemfavour_main;
    public ModelDetailFavours.FavourModel mData;
    public TextView name;
    public TextView time;
    public RelativeLayout layout_favour_info;
    public TextView text_favour_null;

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_itemfavour_main:
                // Placeholder rows, marked by a collect_id of "-1", and rows not yet bound do not
                // open a profile.
                if (mData != null && !"-1".equals(mData.collect_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void bindData(ModelDetailFavours.FavourModel data, int position, int viewType) {
        this.mData = data;

        // A "-1" collect_id shows the empty-state text. INVISIBLE keeps the info block's space so
        // the row keeps its height.
        if ("-1".equals(data.collect_id)) {
            layout_favour_info.setVisibility(View.INVISIBLE);
            text_favour_null.setVisibility(View.VISIBLE);
        } else {
            layout_favour_info.setVisibility(View.VISIBLE);
            text_favour_null.setVisibility(View.GONE);
            // Prefixing "" turns a null user_name into the text "null" rather than passing null.
            name.setText("" + data.user_name);
            QsHelper.getImageHelper().createRequest().placeholder(R.drawable.bg_onlineimg_default_userportrait)
                    .circleCrop().load(data.user_img_url).into(photo);

            // An unparsable date is caught and logged, and the time field is cleared.
            try {
                // The date string is parsed as a long timestamp and shown as a relative time.
                time.setText(String.format(TimeUtils.formatTimeAgo(Long.parseLong(data.date))));
            } catch (Exception e) {
                e.printStackTrace();
                time.setText("");
            }

        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_favour;
    }

}

/*
 * Binds one like of a moment into a row of the like list: the liker's avatar, name and how long
 * ago the like was made. A like whose collect_id is "-1" is a placeholder that hides the info
 * block and shows the no-likes message instead. The bound like is kept in mData so that a tap on
 * the row can open the liker's home page.
 */
package com.prinerex.moment.detail.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.TimeUtils;

public class MomentDetailFavourAdapterItem extends QsListAdapterItem<ModelMomentFavours.ModelMomentFavourInfo> {
    public RelativeLayout layout_itemfavour_main;//点赞item
    public RelativeLayout layout_favour_info;    //点赞信息
    public TextView       text_favour_null;      //点赞没有的时候显示
    public ImageView      photo;                 //点赞人头像
    public TextView       name;                  //点赞人名字
    public TextView       time;                  //点赞时间

    /**
     * Like bound last; null until the first bindData.
     */
    public ModelMomentFavours.ModelMomentFavourInfo mData;

    @Override public void init(View itemView) {
        super.init(itemView);
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            // Tapping anywhere on the row opens the liker's home page. Before the first bind mData
            // is null, and a placeholder row has no liker, so the tap does nothing.
            case R.id.layout_itemfavour_main:
                if(null != mData && !"-1".equals(mData.collect_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
        }
    }

    @Override public void bindData(ModelMomentFavours.ModelMomentFavourInfo data, int position, int width) {
        mData = data;
        if ("-1".equals(data.collect_id)) {
            // INVISIBLE rather than GONE keeps the info block's space in the layout while the
            // no-likes text is shown.
            layout_favour_info.setVisibility(View.INVISIBLE);
            text_favour_null.setVisibility(View.VISIBLE);
        } else {
            // Both views are set on every bind because rows are recycled, so a row that last
            // showed the placeholder must be switched back.
            layout_favour_info.setVisibility(View.VISIBLE);
            text_favour_null.setVisibility(View.GONE);
            name.setText("" + data.user_name);
            // The avatar is cropped to a circle and shows the default portrait until the image
            // loads.
            QsHelper.getImageHelper().createRequest().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(data.user_img_url)
                    .into(photo);
            try {
                // Any parse or formatting failure is logged and the time view is cleared.
                time.setText(String.format(TimeUtils.formatTimeAgo(Long.parseLong(data.date))));
            } catch (Exception e) {
                e.printStackTrace();
                time.setText("");
            }
        }
    }

    @Override public int getItemLayout() {
        return R.layout.item_bookdetail_favour;
    }
}

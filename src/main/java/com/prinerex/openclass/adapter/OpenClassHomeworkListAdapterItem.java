/*
 * Binds one moment card in a two-column grid: picture, circle-cropped author avatar, description
 * and author name. The picture's height comes from a pic_size query parameter in its URL, which
 * keeps the aspect ratio up to a cap. With no picture, the image collapses to zero height and the
 * description may wrap. Clicking the card opens the moment detail, and clicking the avatar opens
 * the author's home page, both only after data is bound.
 */
package com.prinerex.openclass.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ScreenUtils;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

public class OpenClassHomeworkListAdapterItem extends QsRecycleAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> {
    public ModelMomentInfo.ModelMomentInfoDetail mData;
    public ImageView iv_user_header;
    public TextView  tv_book_name;
    public TextView  tv_user_name;
    public ImageView iv_book;
    /**
     * Width of one column: screen width minus a 16dp margin on each side and a 10dp gap, halved.
     * For a 1080px screen at 3x density this gives (1080 - 96 - 30) / 2 = 477px.
     */
    public int       imageW = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16.0F) * 2 - ScreenUtils.dpToPx(10.0F)) / 2;

    public OpenClassHomeworkListAdapterItem(LayoutInflater mLayoutInflater, ViewGroup mParentView) {
        super(mLayoutInflater, mParentView);
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_community_hot;
    }

    @Override public void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.vg_container:
                // Clicks before the first bind find mData null and are ignored.
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("moment_id", mData.dynamic_id);
                QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                break;
            case R.id.iv_user_header:
                if (mData == null) return;
                Bundle bundle1 = new Bundle();
                bundle1.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle1);
                break;
        }
    }

    @Override public void onBindItemData(ModelMomentInfo.ModelMomentInfoDetail itemData, int position, int listDataSize) {
        this.mData = itemData;
        setImageHeight(mData);
        QsHelper.getImageHelper().createRequest().load(itemData.s_pic).into(iv_book);
        QsHelper.getImageHelper().createRequest().load(itemData.user_img).circleCrop().into(iv_user_header);
        tv_book_name.setText(itemData.s_desc);
        tv_user_name.setText(itemData.user_name);
    }

    private void setImageHeight(ModelMomentInfo.ModelMomentInfoDetail data) {
        if (TextUtils.isEmpty(data.s_pic)) {
            // Height 0 hides the image without changing its visibility, and the description is
            // then allowed several lines.
            iv_book.getLayoutParams().height = 0;
            tv_book_name.setSingleLine(false);
        } else {
            tv_book_name.setSingleLine(true);
            Uri    uri      = Uri.parse(data.s_pic);
            String sizeTemp = uri.getQueryParameter("pic_size");
            int    h        = imageW;
            if (TextUtils.isEmpty(sizeTemp)) {
                //default image
                iv_book.getLayoutParams().height = h;
            } else {
                // Expects the form width_height, such as "600_900". Any other number of parts, or
                // a non-positive value, falls back to a square of imageW.
                String[] wh = sizeTemp.split("_");
                if (wh.length != 2) {
                    iv_book.getLayoutParams().height = h;
                } else {
                    int imageWidth  = ScreenUtils.toIntSafe(wh[0]);
                    int imageHeight = ScreenUtils.toIntSafe(wh[1]);
                    if (imageWidth <= 0 || imageHeight <= 0) {
                        iv_book.getLayoutParams().height = h;
                    } else {
                        // Scales imageW by height/width. With imageW 477 and pic_size 600_900:
                        // 477*900/600 = 715. Multiplying before dividing keeps small ratios from
                        // truncating to 0.
                        h = h * imageHeight / imageWidth;
                        // Caps the height at three column widths. With imageW 477, pic_size
                        // 100_1000 would give 4770, which is cut to 1431.
                        if (h > 3 * imageW) {
                            h = 3 * imageW;
                        }
                        iv_book.getLayoutParams().height = h;
                        L.i(initTag(), "setImageHeight......original size(" + imageWidth + "," + imageHeight + ")," + "  resize(" + imageW + "," + h + ")" + ", desc:" + data.s_desc + ", url:" + data.s_pic);
                    }
                }
            }
        }
    }
}

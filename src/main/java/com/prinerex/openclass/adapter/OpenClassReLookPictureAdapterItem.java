/*
 * Binds one picture message in a replay list. It sizes the picture view from a size hint in the
 * image URL, loads the picture with rounded corners, and shows the sender's avatar and name. init
 * creates a preview builder on the current activity, registers iv_picture with it, and converts
 * the 120 dp width and 5 dp corner to pixels once. bindData then points the builder at each item's
 * URL.
 */
package com.prinerex.openclass.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.ScreenUtils;
import photo.preview.PreviewHelper;

public class OpenClassReLookPictureAdapterItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {

    public ImageView iv_picture;

    public TextView tv_user_name;
    public ImageView iv_user_header;

    public PreviewHelper.Builder builder;
    public int imageWidth;
    public int corner;

    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_re_look_picture;
    }

    @Override
    public void init(View contentView) {
        super.init(contentView);
        builder = PreviewHelper.builder(QsHelper.getScreenHelper().currentActivity());
        builder.register(iv_picture);
        imageWidth = ScreenUtils.dpToPx(120);
        corner = ScreenUtils.dpToPx(5);
    }

    @Override
    public void bindData(ModelOpenClassReLookList.MsgModel itemData, int position, int type) {
        setImageViewSize(iv_picture, itemData.url);
        builder.setExtras(itemData.url);
        QsHelper.getImageHelper().createRequest().load(itemData.url, true).roundedCorners(corner).into(iv_picture);

        QsHelper.getImageHelper().createRequest().load(itemData.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(itemData.user_name);
    }

    /**
     * Reads pic_size from the URL query as "width_height". A missing, malformed or non-positive
     * value falls back to a 100 by 100 ratio, which gives a square view. The height keeps the
     * source ratio at the fixed width; above 5000 px, both sides are divided by realHeight/5000.
     * For example, with imageWidth 360 and pic_size 100_2000, realHeight is 7200, l is 1.44, and
     * the view becomes 250 by 5000.
     */
    private void setImageViewSize(ImageView view, String url) {
        int w = 100;
        int h = 100;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String parameter = uri.getQueryParameter("pic_size");
            if (!TextUtils.isEmpty(parameter)) {
                String[] split = parameter.split("_");
                if (split != null && split.length == 2) {
                    w = ScreenUtils.toIntSafe(split[0]);
                    h = ScreenUtils.toIntSafe(split[1]);
                    if (w <= 0 || h <= 0) {
                        w = 100;
                        h = 100;
                    }
                }
            }
        }
        int realHeight = (int) (((imageWidth * 1f) / w) * h);
        if (realHeight > 5000) {
            float l = realHeight * 1f / 5000;
            view.getLayoutParams().width = (int) ((imageWidth) / l);
            view.getLayoutParams().height = (int) ((realHeight) / l);
        } else {
            view.getLayoutParams().width = imageWidth;
            view.getLayoutParams().height = realHeight;
        }
    }
}

/*
 * Binds one text message in a replay list: the message text goes into a WeChatTextView, and the
 * sender's avatar is loaded as a circle next to the sender's name. Each bind sets all three views,
 * so nothing from a previously bound item stays on screen.
 */
package com.prinerex.openclass.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.common.widget.textview.WeChatTextView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class OpenClassReLookTextAdapterItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {

    public WeChatTextView tv_content;

    public TextView tv_user_name;
    public ImageView iv_user_header;

    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_re_look_text;
    }


    @Override
    public void bindData(ModelOpenClassReLookList.MsgModel itemData, int position, int type) {
        tv_content.setText(itemData.text);

        QsHelper.getImageHelper().createRequest().load(itemData.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(itemData.user_name);
    }
}

/*
 * Binds one voice message in a replay list by handing OpenClassReLookVoiceView the message id, its
 * remote URL and a local file path, then showing the sender's avatar and name. The path is
 * StoragePaths.videoDir plus the lesson id from the constructor, a slash and the msg_id, so a
 * lesson's voice files sit in the same folder as its videos.
 */
package com.prinerex.openclass.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.openclass.widget.OpenClassReLookVoiceView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.util.StoragePaths;

public class OpenClassReLookVoiceAdapterItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {

    public final String mLessonId;

    public OpenClassReLookVoiceView voice_view;

    public TextView tv_user_name;
    public ImageView iv_user_header;

    public OpenClassReLookVoiceAdapterItem(String lessonId) {
        mLessonId = lessonId;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_re_look_voice;
    }

    @Override
    public void bindData(ModelOpenClassReLookList.MsgModel itemData, int position, int type) {
        voice_view.setVoiceData(itemData.msg_id, itemData.url, StoragePaths.videoDir + mLessonId + "/" + itemData.msg_id);

        QsHelper.getImageHelper().createRequest().load(itemData.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(itemData.user_name);
    }
}

/*
 * Binds one video message in a replay list as a poster inside a tappable area and opens a video
 * dialog when that area is tapped. bindData stores the item, sizes vg_video from the poster URL's
 * pic_size hint, and loads the poster and sender details. onViewClick uses the stored item to
 * build download arguments for VideoPlayingDialog. The lesson id given at construction places each
 * lesson's videos in their own folder inside StoragePaths.videoDir.
 */
package com.prinerex.openclass.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.VideoPlayingDialog;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.util.StoragePaths;
import app.base.media.player.VoicePlayer;
import app.util.ScreenUtils;

public class OpenClassReLookVideoAdapterItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {

    public final String mLessonId;

    public View vg_video;
    public ImageView iv_video;

    public TextView tv_user_name;
    public ImageView iv_user_header;

    public ModelOpenClassReLookList.MsgModel mData;

    public int imageWidth;
    public int corner;

    public OpenClassReLookVideoAdapterItem(String lessonId) {
        this.mLessonId = lessonId;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_re_look_video;
    }

    @Override
    public void init(View contentView) {
        super.init(contentView);

        imageWidth = ScreenUtils.dpToPx(120);
        corner = ScreenUtils.dpToPx(5);
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.vg_video) {
            // A tap does nothing until an item with a non-empty URL has been bound.
            if (mData == null || TextUtils.isEmpty(mData.url)) return;
            // Voice playback is stopped before the dialog opens so that audio and video do not
            // play together.
            VoicePlayer.getInstance().stop();
            VideoPlayingDialog videoDialog = new VideoPlayingDialog();

            Bundle bundle = new Bundle();
            bundle.putString("bk_download_id", mData.msg_id);
            // The local path is videoDir plus the lesson id, a slash and the msg_id, the same
            // layout the voice rows use, so one lesson's media files share a folder.
            bundle.putString("bk_download_path", StoragePaths.videoDir + mLessonId + "/" +  mData.msg_id);
            bundle.putString("bk_download_url", mData.url);
            videoDialog.setArguments(bundle);
            videoDialog.show();
        }
    }

    @Override
    public void bindData(ModelOpenClassReLookList.MsgModel itemData, int position, int type) {
        mData = itemData;
        setImageViewSize(vg_video, itemData.poster);
        QsHelper.getImageHelper().createRequest().load(itemData.poster, true).roundedCorners(corner).into(iv_video);

        QsHelper.getImageHelper().createRequest().load(itemData.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(itemData.user_name);
    }

    /**
     * Parses pic_size the same way as the picture rows, with 100 by 100 as the fallback, but the
     * height is not capped. For example, with imageWidth 360 and pic_size 1920_1080, the view
     * becomes 360 by 202.
     */
    private void setImageViewSize(View view, String url) {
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
        view.getLayoutParams().width = imageWidth;
        view.getLayoutParams().height = realHeight;
    }
}

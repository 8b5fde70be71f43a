/*
 * Lists a lesson's playback messages, choosing one of four item types per message. initData and
 * onRefresh call the presenter's requestReLookData with false and lessonId, and onLoad calls it
 * with true. getItemViewType maps each message's type string to a constant, and getListAdapterItem
 * builds the matching item. Voice playback is stopped when the view is destroyed.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.openclass.adapter.OpenClassReLookPictureAdapterItem;
import com.prinerex.openclass.adapter.OpenClassReLookTextAdapterItem;
import com.prinerex.openclass.adapter.OpenClassReLookVideoAdapterItem;
import com.prinerex.openclass.adapter.OpenClassReLookVoiceAdapterItem;
import com.prinerex.openclass.presenter.OpenClassReLookListPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.base.media.player.VoicePlayer;

/**
 * 课节回放：按时间顺序列出直播中的文字、图片、语音、视频消息
 */
@Presenter(OpenClassReLookListPresenter.class)
public class OpenClassReLookListFragment extends BasePullListFragment<OpenClassReLookListPresenter, ModelOpenClassReLookList.MsgModel> {
    /**
     * These constants are view-type indices, so they must stay within 0 to getViewTypeCount() - 1,
     * that is, 0 to 3.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * Set from outside before initData; it is passed to every request and to the voice and video
     * items.
     */
    public String lessonId;

    @Override
    public void initData(Bundle bundle) {
        getPresenter().requestReLookData(false, lessonId);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestReLookData(false, lessonId);
    }

    @Override
    public void onLoad() {
        getPresenter().requestReLookData(true, lessonId);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants; a type index of 4 or more would be out of
        // range for the list's view recycling.
        return 4;
    }

    /** 消息类型 type: text / image / voice / video，其他按文字显示 */
    @Override
    public int getItemViewType(int position) {
        // A null or unknown type falls through to TYPE_TEXT; for example, "video" gives 3 and
        // "file" gives 0.
        String type = getData(position).type;
        if ("image".equals(type)) return TYPE_PICTURE;
        if ("voice".equals(type)) return TYPE_VOICE;
        if ("video".equals(type)) return TYPE_VIDEO;
        return TYPE_TEXT;
    }

    @Override
    public QsListAdapterItem<ModelOpenClassReLookList.MsgModel> getListAdapterItem(int type) {
        switch (type) {
            case TYPE_PICTURE:
                return new OpenClassReLookPictureAdapterItem();
            case TYPE_VOICE:
                // Only the voice and video items receive lessonId.
                return new OpenClassReLookVoiceAdapterItem(lessonId);
            case TYPE_VIDEO:
                return new OpenClassReLookVideoAdapterItem(lessonId);
            default:
                return new OpenClassReLookTextAdapterItem();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the shared VoicePlayer before super keeps audio from playing on after the list
        // is gone.
        VoicePlayer.getInstance().stop();
        super.onDestroyView();
    }
}

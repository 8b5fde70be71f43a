/*
 * Shows a pull-to-refresh list of background music and lets the user pick a track to play. The
 * selected id comes from the "BK_MUSIC_ID" argument, or from UserConfig if that argument is
 * absent, and is sent with every list request to MusicListPresenter. Each adapter item created is
 * registered as a download callback with MusicDownloadManager and kept in observerList, so
 * onDestroyView can unregister every one. Tapping an item's progress container either plays the
 * track or starts its download, then resets the data to redraw the rows.
 */
package com.prinerex.function.writing.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.adapter.MusicListAdapterItem;
import com.prinerex.function.writing.presenter.MusicListPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.download.manager.MusicDownloadManager;
import app.download.db.MusicModel;
import app.event.MusicSelectedEvent;
import app.config.ValueHolder;
import app.util.MusicPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Presenter(value = MusicListPresenter.class)
public class MusicListFragment extends BasePullListFragment<MusicListPresenter, ValueHolder<MusicModel>> {
    public ArrayList<DownloadCallback> observerList = new ArrayList<>();

    @Override
    public int layoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public int viewStateInAnimationId() {
        return 0;
    }

    @Override
    public int viewStateOutAnimationId() {
        return 0;
    }

    @Override
    public int onLoadTriggerCondition() {
        return 0;
    }

    public String selectedId;

    @Override
    public QsListAdapterItem<ValueHolder<MusicModel>> getListAdapterItem(int i) {
        // Every call creates and registers a new item, so observerList keeps growing until
        // onDestroyView empties it.
        MusicListAdapterItem listAdapterItem = new MusicListAdapterItem(this);
        MusicDownloadManager.getInstance().addCallback(listAdapterItem);
        observerList.add(listAdapterItem);
        return listAdapterItem;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        //读取 传过来的音乐ID

        selectedId = UserConfig.getInstance().selectedMusicId;
        if (arguments != null) {
            // getString with a default keeps the UserConfig id when the key is absent.
            selectedId = arguments.getString("BK_MUSIC_ID", selectedId);
        }

        // The false flag asks for a first page; onLoad passes true to append more.
        getPresenter().requestMusicListData(false, selectedId);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.vg_progress_container:
                // The cast requires the tag to be an Integer position; the bounds check skips
                // positions that are outside the current data.
                int position = (int) v.getTag();
                List<ValueHolder<MusicModel>> data = getData();
                if (position >= 0 && position < data.size()) {
                    ValueHolder<MusicModel> mValue = data.get(position);
                    String musicId = mValue.value.getMusicId();
                    // Ids "0" and "-1" play at once, with no check of download state.
                    if ("0".equals(musicId) || "-1".equals(musicId)) {
                        displayMusic(mValue.value);
                    } else {
                        //已下载完成直接播放,否则开始下载
                        if (mValue.value.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                            displayMusic(mValue.value);
                        } else {
                            MusicDownloadManager.getInstance().requestDownload(mValue.value);
                        }

                    }
                    // Resets the same list so the rows redraw with the changed flags and states.
                    setData(data);

                }
                break;
        }
    }


    private void displayMusic(MusicModel value) {
        List<ValueHolder<MusicModel>> data = getData();
        for (int i = 0; i < data.size(); i++) {
            // Flags every item whose id equals the chosen id and clears all others; duplicate ids
            // are all flagged.
            data.get(i).flagged = data.get(i).value.getMusicId().equals(value.getMusicId());
        }

        // UserConfig is written and committed only when the selection actually changes.
        if (!(value.getMusicId().equals(UserConfig.getInstance().selectedMusicId))) {
            UserConfig.getInstance().selectedMusicId = value.getMusicId();
            UserConfig.getInstance().commit();

        }
        selectedId = value.getMusicId();
        // The event is posted on every play, even when the same track is chosen again.
        QsHelper.eventPost(new MusicSelectedEvent(value.getMusicId()));
        MusicPlayer.getInstance().playFile(value.getFilePath());
    }

    @Override
    public void onRefresh() {
        getPresenter().requestMusicListData(false, selectedId);
    }

    @Override
    public void onLoad() {
        getPresenter().requestMusicListData(true, selectedId);

    }

    @Override
    public void onDestroyView() {
        L.i(initTag(), "onDestroyView.........removeGlobeDownloadObserver");
        // Unregisters before super.onDestroyView and clears the list, so it holds no items of a
        // destroyed view.
        Iterator<DownloadCallback> iterator = observerList.iterator();
        while (iterator.hasNext()) {
            MusicDownloadManager.getInstance().removeCallback(iterator.next());
        }
        observerList.clear();
        super.onDestroyView();

    }
}

/*
 * Drives the home page when the level tab strip changes. A title click opens the full task list
 * and logs an event. A tab change rebuilds the level map and the unlock and star progress for the
 * chosen index.
 */
package com.prinerex.home.fragment;

import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.home.widget.LevelTabView;
import com.garletix.qsbase.common.log.L;

public class LevelSelectedListener implements LevelTabView.OnSelectedChangedListener {
    public final MainFragment                          fragment;
    public final ModelUserHomeData.ModelUserHomeDataInfo info;

    public LevelSelectedListener(MainFragment fragment, ModelUserHomeData.ModelUserHomeDataInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override public void onTitleClicked() {
        fragment.goToAllTasks(null, null);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_当前挑战);
    }

    @Override public void onChanged(int newIndex) {
        if (L.isEnable()) {
            L.i(fragment.initTag(), "onChanged......" + newIndex);
        }
        // An index of -1 means no tab is selected, so the map and both progress rows are cleared.
        if (newIndex == -1) {
            fragment.level_map_view.setData(null);
            fragment.updateRankInfo(null, -1);
        } else {
            LevelData levelData = new LevelData(info, newIndex);
            fragment.level_map_view.setData(levelData);
            // The rank row reads the fragment's current data, not the captured info. It is
            // refreshed only when that data has a level at this index; otherwise it keeps its old
            // values.
            if (fragment.mInfo != null && fragment.mInfo.game != null && fragment.mInfo.game.levelList != null && fragment.mInfo.game.levelList.size() > newIndex) {
                fragment.updateRankInfo(fragment.mInfo.game.levelList.get(newIndex), newIndex);
            }
        }
    }
}

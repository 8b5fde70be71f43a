/*
 * Shows a pull-to-refresh list of posts from followed users, loaded through
 * CommunityFollowPresenter. The first page is requested in initData and again on refresh, and
 * onLoad asks for the next page. Book and moment deletions arriving on the event bus remove the
 * matching post from the shown list. A publish or home-page event scrolls the list back to the
 * top.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.home.adapter.CommunityFollowAdapterItem;
import com.prinerex.home.presenter.CommunityFollowPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.HomePageHolder;
import app.event.BookDeletedEvent;
import app.event.MomentDeletedEvent;
import app.event.MomentPublishedEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Presenter(CommunityFollowPresenter.class)
public class CommunityFollowFragment extends BasePullListFragment<CommunityFollowPresenter, ModelCommunityHotList.CommunityInfo> {
    /**
     * One listener is shared by every adapter item; an item reports its position, and the bounds
     * check skips positions outside the current data, such as a stale index after a deletion
     * shrank the list.
     */
    public SimpleClickListener simpleListener = new SimpleClickListener() {
        @Override public void onItemClick(final int position) {
            L.i(initTag(), "onItemClick share click....position:" + position);

            List<ModelCommunityHotList.CommunityInfo> data = getData();
            if (position >= 0 && position < data.size()) {
                ModelCommunityHotList.CommunityInfo info = data.get(position);
                getPresenter().requestShare(info);
            }
        }
    };

    @Override public QsListAdapterItem<ModelCommunityHotList.CommunityInfo> getListAdapterItem(int position) {
        return new CommunityFollowAdapterItem(simpleListener);
    }

    @Override public boolean isDelayData() {
        return true;
    }

    @Override public void initData(Bundle savedInstanceState) {
        getPresenter().requestFollowListData(false);
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    /**
     * Book deletions match posts with hot_type 1 and moment deletions match hot_type 2, so posts
     * of the two kinds with the same id stay apart.
     */
    @Subscribe public void onEvent(BookDeletedEvent event) {
        onItemDelete(event.text, 1);
    }

    @Subscribe public void onEvent(MomentDeletedEvent event) {
        onItemDelete(event.text, 2);
    }

    /**
     * An empty or null id does nothing. Otherwise only the first post whose info_id and hot_type
     * both match is removed, and setData is called even when nothing matched.
     */
    private void onItemDelete(String infoId, int hotType) {
        if (!TextUtils.isEmpty(infoId)) {
            L.i(initTag(), "onEvent OnBookDeleteEvent... hotType:" + hotType + ",   id:" + infoId);
            List<ModelCommunityHotList.CommunityInfo> data = getData();
            for (ModelCommunityHotList.CommunityInfo info : data) {
                if (info != null && infoId.equals(info.info_id) && hotType == info.hot_type) {
                    data.remove(info);
                    // Leaving the loop right after remove keeps the for-each iterator from
                    // advancing over a list that was just changed.
                    break;
                }
            }
            setData(data);
        }
    }

    @Subscribe public void onEvent(MomentPublishedEvent event) {
        smoothScrollToTop(true);
    }

    /**
     * The same event also makes the parent CommunityFragment switch to this tab.
     */
    @Subscribe public void onEvent(HomePageHolder holder) {
        smoothScrollToTop(true);
    }

    @Override public void onLoad() {
        getPresenter().requestFollowListData(true);
    }

    @Override public void onRefresh() {
        getPresenter().requestFollowListData(false);
    }

    @Override public void onFragmentSelectedInViewPager(boolean isSelect, int position, int oldPosition) {
        super.onFragmentSelectedInViewPager(isSelect, position, oldPosition);
        if (isSelect) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_关注);
        }
    }
}

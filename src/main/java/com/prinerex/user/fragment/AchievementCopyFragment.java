/*
 * Shows a pull-to-refresh list of one user's copy records. Data is requested through
 * AchievementCopyPresenter with false for the first load and for refreshes, and true for the next
 * page. A BookCopyDeletedEvent removes the matching records from the list.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.adapter.AchievementListAdapterItem;
import com.prinerex.user.presenter.AchievementCopyPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.BookCopyDeletedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Presenter(AchievementCopyPresenter.class)
public class AchievementCopyFragment extends BasePullListFragment<AchievementCopyPresenter, ModelBookInfo> {
    /**
     * Set once in initData and reused by every refresh and page load.
     */
    public String userId;

    @Override
    public QsListAdapterItem<ModelBookInfo> getListAdapterItem(int position) {
        // Every row uses the same item type, constructed with 0.
        return new AchievementListAdapterItem(0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments, the logged-in user is used. With arguments but no
        // "bundle_key_user_id" entry, Bundle.getString returns null, so userId becomes null and is
        // not replaced by the current user.
        if (bundle == null) {
            userId = UserConfig.getInstance().getUserId();
        } else {
            userId = bundle.getString("bundle_key_user_id");
        }

        getPresenter().requestAchievementCopyData(false, userId);
    }

    @Subscribe
    public void onEvent(BookCopyDeletedEvent bookModel) {
        // The event's label is matched against each record's copy_id. An event with no label
        // changes nothing.
        if (bookModel == null || TextUtils.isEmpty(bookModel.label)) return;

        List<ModelBookInfo> data = getData();
        // The list is rebuilt through a filter rather than edited in place. Every record whose
        // copy_id matches is dropped. For example, copy_ids A,B,C with label B become A,C.
        ArrayList<ModelBookInfo> newList = new ArrayList<>();
        for (ModelBookInfo bookInfo : data) {
            if (!bookModel.label.equals(bookInfo.copy_id)) {
                newList.add(bookInfo);
            }
        }
        setData(newList);
    }

    @Override
    public boolean isOpenEventBus() {
        // Turns on event-bus delivery so the @Subscribe onEvent handler receives deletions.
        return true;
    }


    @Override
    public void onRefresh() {
        getPresenter().requestAchievementCopyData(false, userId);
    }

    @Override
    public void onLoad() {
        getPresenter().requestAchievementCopyData(true, userId);
    }
}

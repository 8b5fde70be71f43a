/*
 * Shows a pull-to-refresh list of liked entries for one user. The user id comes from the
 * arguments, or from the logged-in user when there are none. Loads go through
 * AchievementFabulousPresenter, with true only for loading the next page.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.adapter.AchievementFabulousListAdapterItem;
import com.prinerex.user.presenter.AchievementFabulousPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.BookDeletedEvent;

import org.greenrobot.eventbus.Subscribe;

@Presenter(AchievementFabulousPresenter.class)
public class AchievementFabulousFragment extends BasePullListFragment<AchievementFabulousPresenter, ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo> {
    public String userId;

    @Override
    public QsListAdapterItem<ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo> getListAdapterItem(int position) {
        return new AchievementFabulousListAdapterItem();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With arguments present but no "bundle_key_user_id" entry, userId is null and does not
        // fall back to the current user.
        if (bundle == null) {
            userId = UserConfig.getInstance().getUserId();
        } else {
            userId = bundle.getString("bundle_key_user_id");
        }

        // The first load uses false, the same flag onRefresh passes.
        getPresenter().requestAchievementFabulousData(false, userId);
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(BookDeletedEvent event) {
    }

    @Override
    public void onRefresh() {
        getPresenter().requestAchievementFabulousData(false, userId);
    }

    @Override
    public void onLoad() {
        // true asks the presenter for the next page for the same userId.
        getPresenter().requestAchievementFabulousData(true, userId);
    }
}

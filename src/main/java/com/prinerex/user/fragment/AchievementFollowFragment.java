/*
 * Lists the users linked to a target user by a relation chosen by type, which defaults to
 * "achievement_type_follow". Tapping a row's follow button passes the FriendsModel stored in that
 * button's tag to the presenter. A UserFollowChangedEvent updates is_friend on the matching row
 * and rebinds the list. Refresh and page loads reuse the targetUserId and type chosen in initData.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.adapter.AchievementFollowAdapterItem;
import com.prinerex.user.presenter.AchievementFollowPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.model.detail.UserFollowChangedEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Presenter(AchievementFollowPresenter.class)
public class AchievementFollowFragment extends BasePullListFragment<AchievementFollowPresenter, ModelSearchUserList.FriendsModel> {
    public String targetUserId;
    public String type;

    @Override
    public QsListAdapterItem<ModelSearchUserList.FriendsModel> getListAdapterItem(int position) {
        return new AchievementFollowAdapterItem(this);
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both keys have defaults. A Bundle without them still gives the logged-in user and
            // the follow type, so neither field ends up null from a missing key.
            targetUserId = bundle.getString("bundle_key_user_id", UserConfig.getInstance().getUserId());
            type = bundle.getString("bundle_key_achievement_type", "achievement_type_follow");
        } else {
            targetUserId = UserConfig.getInstance().getUserId();
            type = "achievement_type_follow";
        }

        getPresenter().requestFollowInfo(targetUserId, type, false);
    }

    @Subscribe
    public void onEvent(UserFollowChangedEvent event) {
        // event.text is read as the user id and event.flag as the new is_friend value.
        L.i(initTag(), "onEvent........targetId:" + event.text + ",  isFavoured:" + event.flag);
        String userId = event.text;
        List<ModelSearchUserList.FriendsModel> adapterList = getData();
        // An empty list returns early, so nothing is rebound.
        if (adapterList.isEmpty()) return;
        // Only the first row whose user_id matches is updated; the loop then stops. setData is
        // given the same list object so the changed row is redrawn.
        for (ModelSearchUserList.FriendsModel friend : adapterList) {
            if (!TextUtils.isEmpty(userId) && userId.equals(friend.user_id)) {
                friend.is_friend = event.flag;
                break;
            }
        }
        setData(adapterList);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_follow_button:
                // The tag must hold a FriendsModel. instanceof also rejects null, so any other tag
                // is ignored without a request being sent.
                Object tag = ((TextView) view).getTag();
                if ((tag != null) && (tag instanceof ModelSearchUserList.FriendsModel)) {
                    ModelSearchUserList.FriendsModel followUser = (ModelSearchUserList.FriendsModel) view.getTag();
                    getPresenter().requestFollowUser(followUser);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().requestFollowInfo(targetUserId, type, false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestFollowInfo(targetUserId, type, true);
    }
}

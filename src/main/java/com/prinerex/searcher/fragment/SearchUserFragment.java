/*
 * Lists users for a keyword, or recommended users when there is no keyword, with one
 * SearchUserAdapterItem per row. Follow taps come back from the row with the row model in the view
 * tag and are passed to the presenter. UserFollowChangedEvent updates the matching rows'
 * is_friend, which ends the row's fast-tap block. The keyword comes from the arguments on first
 * init and later from requestSearch.
 */
package com.prinerex.searcher.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelSearchUserList.FriendsModel;
import com.prinerex.searcher.adapter.SearchUserAdapterItem;
import com.prinerex.searcher.presenter.SearchUserPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.model.detail.UserFollowChangedEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Presenter(value = SearchUserPresenter.class)
public class SearchUserFragment extends BasePullListFragment<SearchUserPresenter, FriendsModel> {
    public TextView tv_recommend;
    public String mText;
    /**
     * Makes sure the arguments are read only on the first initData.
     */
    public boolean hasInit;

    @Override public int layoutId() {
        return R.layout.fragment_search_user;
    }

    @Override public QsListAdapterItem<FriendsModel> getListAdapterItem(int viewType) {
        // Passes itself so the row can forward follow taps to onViewClick.
        return new SearchUserAdapterItem(this);
    }

    @Override public boolean isOpenEventBus() {
        // Needed so onEvent receives UserFollowChangedEvent.
        return true;
    }

    @Override public void initData(Bundle bundle) {
        if (!hasInit) {
            Bundle args = getArguments();
            if (args != null) {
                mText = args.getString("bundle_key_keyword");
            }
            hasInit = true;
        }
        // The first load is the only one started with showLoading true.
        startSearch(false, true);
    }

    @Override public void onRefresh() {
        startSearch(false, false);
    }

    @Override public void onLoad() {
        startSearch(true, false);
    }

    @Override public void onViewClick(View v) {
        int vId = v.getId();
        //关注按钮
        if (vId == R.id.tv_follow && ((TextView) v).getTag() instanceof FriendsModel) {
            // The tag is the FriendsModel that SearchUserAdapterItem set just before forwarding
            // the click.
            FriendsModel data = (FriendsModel) ((TextView) v).getTag();
            getPresenter().requestFollowUser(data);
        }
    }

    /**
     * An empty keyword switches to recommendations; showLoading only reaches that call.
     */
    private void startSearch(boolean loadMore, boolean showLoading) {
        if (TextUtils.isEmpty(mText)) {
            getPresenter().requestRecommendData(loadMore, showLoading);
        } else {
            getPresenter().requestSearchUser(mText, loadMore);
        }
    }

    @Subscribe public void onEvent(UserFollowChangedEvent event) {
        String existentId = event.text;
        List<FriendsModel> data = getData();
        for (FriendsModel d : data) {
            // Every row with the event's user id is updated; a null id matches none.
            if (existentId != null && existentId.equals(d.user_id)) {
                d.is_friend = event.flag;
            }
        }
        // Sets the list back so the rows rebind and the follow buttons show the new state.
        setData(data);
    }

    public void requestSearch(String text, boolean justReload) {
        if (TextUtils.isEmpty(text)) return;
        // The recommendation label is hidden for any non-empty search, even when the keyword has
        // not changed.
        tv_recommend.setVisibility(View.GONE);
        if (justReload || !text.equals(mText)) {
            mText = text;
            smoothScrollToTop(true);
        }
    }
}

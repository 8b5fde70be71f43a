/*
 * Lists recommended ModelRennoRexInfo items for the group id taken from the
 * "bundle_key_font_book_group_id" argument. Loading goes through RennoRexListPresenter, with false
 * for first load and refresh and true for loading more, and rows use AddRennoRexAdapterItem(1).
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.practice.adapter.AddRennoRexAdapterItem;
import com.prinerex.practice.presenter.RennoRexListPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(RennoRexListPresenter.class)
public class RennoRexListFragment extends BasePullListFragment<RennoRexListPresenter, ModelRennoRexInfo> {

    public String groupId;

    @Override public void initData(Bundle bundle) {
        Bundle data = getArguments();
        // Without arguments no first request is sent and groupId stays null, so later refresh and
        // load calls pass null as the group id.
        if (data == null) return;
        groupId = data.getString("bundle_key_font_book_group_id");
        getPresenter().requestMoreRecommendRennoRex(groupId, false);
    }

    @Override public QsListAdapterItem<ModelRennoRexInfo> getListAdapterItem(int position) {
        return new AddRennoRexAdapterItem(1);
    }

    @Override public void onRefresh() {
        getPresenter().requestMoreRecommendRennoRex(groupId, false);
    }

    @Override public void onLoad() {
        getPresenter().requestMoreRecommendRennoRex(groupId, true);
    }
}

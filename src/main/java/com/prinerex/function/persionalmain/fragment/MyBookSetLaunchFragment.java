/*
 * Shows a pull-to-refresh list of the book groups one account has launched. The account id comes
 * from the fragment arguments. The presenter fetches pages and pushes them back into the list.
 * Loading and pull-to-refresh ask for the first page, and load-more asks for the page after the
 * presenter's cursor. Each row is drawn by BookGroupListAdapterItem.
 */
package com.prinerex.function.persionalmain.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.function.persionalmain.PersonalBookGroupActivity;
import com.prinerex.function.persionalmain.presenter.MyBookSetLaunchPresenter;
import com.prinerex.home.adapter.BookGroupListAdapterItem;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(MyBookSetLaunchPresenter.class)
public class MyBookSetLaunchFragment extends BasePullListFragment<MyBookSetLaunchPresenter, ModelBookGroupInfo> {

    public String userId;

    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new MyBookSetLaunchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Expects the arguments set through getInstance, so getArguments must not be null here.
        // The id is kept so that later refresh and load-more calls ask for the same account.
        userId = getArguments().getString(PersonalBookGroupActivity.TAG_ACCOUNT_ID);
        getPresenter().requestBookSetLaunchData(false, userId);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestBookSetLaunchData(false, userId);
    }

    @Override
    public void onLoad() {
        // Passing true makes the presenter continue from its stored lastId and append rows rather
        // than replace them.
        getPresenter().requestBookSetLaunchData(true, userId);
    }

    @Override
    public QsListAdapterItem<ModelBookGroupInfo> getListAdapterItem(int viewType) {
        return new BookGroupListAdapterItem();
    }
}

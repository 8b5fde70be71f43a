/*
 * Shows a pull-to-refresh list of the books one account has joined. Each list item is an array of
 * one or two books, so a row holds a pair. The account id comes from the arguments. The presenter
 * requests the first page on load and on refresh, and the next page after its cursor on load-more.
 * BookListAdapterItem2 draws each pair.
 */
package com.prinerex.function.persionalmain.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.function.persionalmain.PersonalBookGroupActivity;
import com.prinerex.function.persionalmain.presenter.MyBookSetPartakePresenter;
import com.prinerex.home.adapter.BookListAdapterItem2;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(MyBookSetPartakePresenter.class)
public class MyBookSetPartakeFragment extends BasePullListFragment<MyBookSetPartakePresenter, ModelBookInfo[]> {

    public String userId;

    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new MyBookSetPartakeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on getInstance having set the arguments. The stored id is reused by every later
        // refresh and load-more.
        userId = getArguments().getString(PersonalBookGroupActivity.TAG_ACCOUNT_ID);
        getPresenter().requestBookSetPartakeData(false, userId);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestBookSetPartakeData(false, userId);
    }

    @Override
    public void onLoad() {
        // Passing true makes the presenter request from its lastId cursor and append the new rows
        // after the existing ones.
        getPresenter().requestBookSetPartakeData(true, userId);
    }

    @Override
    public QsListAdapterItem<ModelBookInfo[]> getListAdapterItem(int viewType) {
        return new BookListAdapterItem2(1);
    }
}

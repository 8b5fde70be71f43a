/*
 * Shows a pull-to-refresh list of book groups for one category id and type. initData, onRefresh
 * and onLoad each pass the current fields to BookGroupListPresenter, and only onLoad asks for
 * more. initData fills a field from the arguments only when it is still null, as in a fragment the
 * system recreated with its no-argument constructor. setCategoryId changes the id and scrolls to
 * the top but sends no request.
 */
package com.prinerex.bookgroup.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.bookgroup.presenter.BookGroupListPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.home.adapter.BookGroupListAdapterItem;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(BookGroupListPresenter.class)
public class BookGroupListFragment extends BasePullListFragment<BookGroupListPresenter, ModelBookGroupInfo> {

    public String categoryId;
    public String type;

    /**
     * Both values are kept in fields and in the arguments Bundle.
     */
    public static BookGroupListFragment getInstance(String categoryId, String type) {
        BookGroupListFragment fragment = new BookGroupListFragment();
        fragment.categoryId = categoryId;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public QsListAdapterItem<ModelBookGroupInfo> getListAdapterItem(int viewType) {
        return new BookGroupListAdapterItem(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A field that is already set, as after getInstance, is left alone.
            if (categoryId == null) categoryId = args.getString("categoryId");
            if (type == null) type = args.getString("type");
        }
        getPresenter().requestBookGroupListData(categoryId, type, false);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestBookGroupListData(categoryId, type, false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestBookGroupListData(categoryId, type, true);
    }

    public void setCategoryId(String categoryId) {
        // An empty id or the current id is ignored. A new id is also written into the arguments,
        // so a later initData on a recreated fragment reads the new one.
        if (!TextUtils.isEmpty(categoryId) && !categoryId.equals(this.categoryId)) {
            this.categoryId = categoryId;
            if (getArguments() != null) getArguments().putString("categoryId", categoryId);
            smoothScrollToTop(true);
        }
    }

}

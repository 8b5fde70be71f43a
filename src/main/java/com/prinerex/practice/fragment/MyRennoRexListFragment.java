/*
 * Lists ModelRennoRexInfo items in one of two modes chosen by the "bundle_key_my_practice_type"
 * argument. "0" is the default when the argument or the whole Bundle is absent. The mode sets the
 * activity title, picks the row adapter item, and goes with every presenter request, which passes
 * false for first load and refresh and true for loading more.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.practice.adapter.MyRennoRexListAdapterItem;
import com.prinerex.practice.adapter.MyRennoRexPracticeHistoryAdapterItem;
import com.prinerex.practice.presenter.MyRennoRexListPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(value = MyRennoRexListPresenter.class)
public class MyRennoRexListFragment extends BasePullListFragment<MyRennoRexListPresenter, ModelRennoRexInfo> {

    public String viewType;

    @Override public void initData(Bundle bundle) {
        Bundle data = getArguments();
        if (data != null) {
            viewType = data.getString("bundle_key_my_practice_type", "0");
        } else {
            viewType = "0";
        }
        // Mode "0" takes the title from R.string.my_font_book; every other value uses the literal
        // text "练字".
        setActivityTitle("0".equals(viewType) ? getString(R.string.my_font_book) : "练字");
        getPresenter().requestMyRennoRexList(false, viewType);
    }

    @Override public QsListAdapterItem<ModelRennoRexInfo> getListAdapterItem(int position) {
        // Only "1" selects the practice history item; "0" and any unrecognized value fall through
        // to MyRennoRexListAdapterItem.
        switch (viewType) {
            case "0":
                return new MyRennoRexListAdapterItem();
            case "1":
                return new MyRennoRexPracticeHistoryAdapterItem();
        }
        return new MyRennoRexListAdapterItem();
    }

    @Override public void onRefresh() {
        getPresenter().requestMyRennoRexList(false, viewType);
    }

    @Override public void onLoad() {
        getPresenter().requestMyRennoRexList(true, viewType);
    }
}

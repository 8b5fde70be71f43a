/*
 * Shows a single profile text as a one-row list on a white background. The text is set through
 * getInstance and turned into a one-element list in initData. Each row is bound by
 * UserAboutAdapterItem.
 */
package com.prinerex.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import java.util.ArrayList;

@Presenter(FontWriterPresenter.class)
public class UserAboutFragment extends BaseListFragment<FontWriterPresenter, String> {
    public String mText;

    /**
     * The profile is kept only in the field, not in an arguments Bundle.
     */
    public static Fragment getInstance(String profile) {
        UserAboutFragment fragment = new UserAboutFragment();
        fragment.mText = profile;
        return fragment;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.qs_fragment_inner_listview;
    }

    @Override
    public QsListAdapterItem<String> getListAdapterItem(int position) {
        return new UserAboutAdapterItem();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getListView().setBackgroundColor(Color.WHITE);
        // The list always has exactly one entry. A null profile still produces one row, with null
        // text.
        ArrayList<String> list = new ArrayList<>();
        list.add(mText);
        setData(list);
    }

    /**
     * An inner class, so each row item holds a reference to its fragment.
     */
    public class UserAboutAdapterItem extends QsListAdapterItem<String> {
        public TextView tv_profile;

        @Override
        public int getItemLayout() {
            return R.layout.fragment_user_about_content;
        }

        @Override
        public void bindData(String text, int position, int listSize) {
            tv_profile.setText(text);
        }
    }
}

package com.garletix.qsbase.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

/**
 * An activity with an action bar (actionbarLayoutId) above its content.
 */
public abstract class QsABActivity<P extends QsPresenter> extends QsActivity<P> {

    public abstract int actionbarLayoutId();

    @Override public View initView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.qs_activity_ab, null);
        ViewGroup actionbar = (ViewGroup) root.findViewById(R.id.qs_actionbar_container);
        inflater.inflate(actionbarLayoutId(), actionbar, true);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.qs_content_container);
        content.addView(createStateView(inflater), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}

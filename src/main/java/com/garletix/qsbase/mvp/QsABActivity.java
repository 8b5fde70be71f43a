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
        return withActionBar(inflater, actionbarLayoutId(), super.initView(inflater));
    }

    /** The action bar layout above content (used by every AB activity of the framework). */
    static View withActionBar(LayoutInflater inflater, int actionbarLayoutId, View content) {
        View root = inflater.inflate(R.layout.qs_activity_ab, null);
        inflater.inflate(actionbarLayoutId, (ViewGroup) root.findViewById(R.id.qs_actionbar_container), true);
        ((ViewGroup) root.findViewById(R.id.qs_content_container)).addView(content,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}

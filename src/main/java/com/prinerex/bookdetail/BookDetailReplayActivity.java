/*
 * Hosts one BookDetailReplayFragment and turns view-state handling off. On initData it creates the
 * fragment, gives it the launching intent's extras as its arguments, and commits it.
 */
package com.prinerex.bookdetail;

import android.content.Intent;
import android.os.Bundle;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.prinerex.bookdetail.presenter.BookDetailReplayActivityPresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(BookDetailReplayActivityPresenter.class)
public class BookDetailReplayActivity extends BaseActivity<BookDetailReplayActivityPresenter> {

    public BookDetailReplayFragment mFragmentReplay;

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        mFragmentReplay = new BookDetailReplayFragment();
        // The extras pass through unchanged, so any keys the caller put on the intent reach the
        // fragment; an intent without extras leaves the arguments null.
        mFragmentReplay.setArguments(extras);
        commitFragment(mFragmentReplay);
    }
}

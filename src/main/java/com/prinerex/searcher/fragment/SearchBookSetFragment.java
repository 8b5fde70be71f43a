/*
 * Lists book sets found for a keyword and shows a custom empty layout whose launch button logs an
 * event and opens the book group create screen. The keyword comes from the fragment arguments on
 * first init and afterwards only from requestSearch. Refresh and load-more both ask the presenter
 * with the stored keyword.
 */
package com.prinerex.searcher.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.prinerex.searcher.adapter.SearchBookSetAdapterItem;
import com.prinerex.searcher.presenter.SearchBookSetPresenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.config.ValueHolder;

@Presenter(value = SearchBookSetPresenter.class)
public class SearchBookSetFragment extends BasePullListFragment<SearchBookSetPresenter, ValueHolder> {
    public String mText;
    /**
     * Guards against reading arguments again on later initData calls, so a keyword set by
     * requestSearch is not replaced.
     */
    public boolean hasInit;

    @Override public int layoutId() {
        return R.layout.fragment_search_book_set_list;
    }

    @Override public int emptyLayoutId() {
        // The empty layout must contain tv_launch_book_set for the click handler below to be
        // attached.
        return R.layout.fragment_search_book_set_empty;
    }

    @Override public QsListAdapterItem<ValueHolder> getListAdapterItem(int vt) {
        return new SearchBookSetAdapterItem();
    }

    @Override public View onCreateEmptyView(@NonNull LayoutInflater inflater) {
        View emptyView = super.onCreateEmptyView(inflater);
        if (emptyView != null) {
            View view = emptyView.findViewById(R.id.tv_launch_book_set);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The event is uploaded before navigating.
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_发起);
                        QsHelper.intent2Activity(BookGroupCreateActivity.class);
                    }
                });
            }
        }
        return emptyView;
    }

    @Override public void initData(Bundle bundle) {
        // On first init, mText comes from "bundle_key_keyword"; it stays null when there are no
        // arguments.
        if (!hasInit) {
            hasInit = true;
            Bundle args = getArguments();
            if (args != null) {
                mText = args.getString("bundle_key_keyword");
            }
        }
        // Refreshes on every initData call, not only the first.
        startRefreshing();
    }

    @Override public void onRefresh() {
        getPresenter().requestSearchData(mText, false);
    }

    @Override public void onLoad() {
        getPresenter().requestSearchData(mText, true);
    }

    /**
     * Empty text is ignored; a repeat of the current text changes nothing unless justReload is
     * true.
     */
    public void requestSearch(String text, boolean justReload) {
        if (TextUtils.isEmpty(text)) return;
        if (justReload || !text.equals(mText)) {
            mText = text;
            smoothScrollToTop(true);
        }
    }
}

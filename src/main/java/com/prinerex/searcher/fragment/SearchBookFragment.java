/*
 * Lists book search results in several row kinds and re-queries the presenter with the stored
 * keyword on refresh and load-more. Each item's count field picks its view type, and
 * getListAdapterItem maps that type to a row class. requestSearch only stores a new non-empty
 * keyword and scrolls to the top. setFooterShowState runs through ThreadAspect's main-thread
 * executor: the public method wraps the call in a closure with a join point built from ajc$tjp_0,
 * and setFooterShowState$body does the actual work.
 */
package com.prinerex.searcher.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.searcher.adapter.SearchBookAdapterItem;
import com.prinerex.searcher.adapter.SearchBookSetAdapterItem;
import com.prinerex.searcher.adapter.SearchBookSetEmptyAdapterItem;
import com.prinerex.searcher.adapter.SearchBookTitleAdapterItem;
import com.prinerex.searcher.presenter.SearchBookPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.config.ValueHolder;

import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(value = SearchBookPresenter.class)
public class SearchBookFragment extends BasePullListFragment<SearchBookPresenter, ValueHolder> {
    /**
     * Static join-point description of setFooterShowState's execution, built once in the static
     * initializer and used on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("SearchBookFragment.java", SearchBookFragment.class);
        // Records the method name, declaring class, the boolean parameter "show" and void return
        // for the join point.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setFooterShowState", "com.prinerex.searcher.fragment.SearchBookFragment", "boolean", "show", "", "void"), 0);
    }

    public String mText;

    @Override public int getViewTypeCount() {
        // Types 0 to 4 are in use, matching the cases in getListAdapterItem.
        return 5;
    }

    @Override public int getItemViewType(int position) {
        List<ValueHolder> dataList = mList;
        if (position >= 0 && position < dataList.size()) {
            ValueHolder holder = dataList.get(position);
            // The holder's count field is used directly as the view type; out-of-range positions
            // fall back to the base class.
            return holder.count;
        }
        return super.getItemViewType(position);
    }

    @Override public QsListAdapterItem<ValueHolder> getListAdapterItem(int vt) {
        switch (vt) {
            case 0:
            case 1:
                // Types 0 and 1 share the title row.
                return new SearchBookTitleAdapterItem();
            case 2:
                return new SearchBookSetAdapterItem();
            case 4:
                return new SearchBookSetEmptyAdapterItem();
            // Type 3, and any value not listed, becomes a plain book row; for example count 3
            // gives SearchBookAdapterItem.
            default:
                return new SearchBookAdapterItem();
        }
    }

    @Override public void initData(Bundle bundle) {
        // The list starts on the empty view, whose text is set in onCreateEmptyView, until a
        // search is made.
        showEmptyView();
    }

    @Override public View onCreateEmptyView(@NonNull LayoutInflater inflater) {
        View emptyView = super.onCreateEmptyView(inflater);
        if (emptyView != null) {
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_default_empty);
            if (textView != null) textView.setText("搜索字帖或字帖集");
        }
        return emptyView;
    }

    /**
     * Refresh and load-more both send mText, so they query whatever keyword requestSearch last
     * stored.
     */
    @Override public void onRefresh() {
        getPresenter().requestSearchData(mText, false);
    }

    @Override public void onLoad() {
        getPresenter().requestSearchData(mText, true);
    }

    /**
     * Empty text is ignored; the same text is stored and scrolled to only when justReload is true.
     */
    public void requestSearch(String text, boolean justReload) {
        if (TextUtils.isEmpty(text)) return;
        if (justReload || !text.equals(mText)) {
            mText = text;
            smoothScrollToTop(true);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void setFooterShowState(boolean show) {
        // The closure carries this, the boxed flag and a join point; ThreadAspect's onMainExecutor
        // decides how it is run.
        ThreadAspect.aspectOf().onMainExecutor(new SearchBookFragment$AjcClosure1(new Object[]{this, Conversions.booleanObject(show), Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(show))}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Closure entry point that forwards to the real body.
     */
    public static final void setFooterShowState_aroundBody0(SearchBookFragment target, boolean show, JoinPoint point) {
        target.setFooterShowState$body(show);
    }

    /**
     * Does nothing when the base class has no footer view.
     */
    private void setFooterShowState$body(boolean show) {
        View footerView = getFooterView();
        if (footerView != null) {
            footerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}

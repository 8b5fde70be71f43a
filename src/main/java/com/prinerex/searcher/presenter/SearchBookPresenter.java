/*
 * Searches copybooks and copybook sets by keyword and turns the answer into typed rows for the
 * fragment. The public requestSearchData does no work itself. It packs its arguments into a
 * closure and hands it to ThreadAspect, which runs the closure on the HTTP executor. The closure
 * calls the static aroundBody method, which calls the private body. The body requests the page,
 * builds the rows, then calls setData or addData, the footer state and paging, in that order.
 */
package com.prinerex.searcher.presenter;

import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.prinerex.common.http.model.resp.ModelSearchBookList.FontListModel;
import com.prinerex.searcher.fragment.SearchBookFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import java.util.ArrayList;
import java.util.List;

import app.config.ValueHolder;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * Copybooks and copybook sets found by a keyword, as the rows of SearchBookFragment (the row type
 * is ValueHolder.count): a first page (search type 0, books and sets) shows a title (0), up to
 * three sets (2) and a "more sets" row (1), or the row offering to start a set (4), then a title
 * and the copybooks two per row (3); further pages (type 1, books only) add copybook rows.
 */
public class SearchBookPresenter extends FontWriterPresenter<SearchBookFragment> {
    /**
     * Describes the execution of requestSearchData. It is built once by the static initializer
     * before any call, and each call passes it to Factory.makeJP to create that call's join point.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("SearchBookPresenter.java", SearchBookPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestSearchData", "com.prinerex.searcher.presenter.SearchBookPresenter", "String:boolean", "keyword:loadMore", "", "void"), 0);
    }

    private static final int SHOWN_SETS = 3;
    /**
     * The last page shown successfully. A load-more asks for pageIndex + 1, so after pages 1 and 2
     * it requests 3, while a refresh always asks for 1.
     */
    public int pageIndex = 1;

    @ThreadPoint(ThreadType.HTTP)
    public void requestSearchData(String keyword, boolean loadMore) {
        // The state layout must match what SearchBookPresenter$AjcClosure1 reads: this at index 0,
        // keyword at 1, boxed loadMore at 2 and the join point at 3. The same values are repeated
        // as the join point's arguments.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SearchBookPresenter$AjcClosure1(new Object[]{this, keyword, Conversions.booleanObject(loadMore), Factory.makeJP(ajc$tjp_0, this, this, keyword, Conversions.booleanObject(loadMore))}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestSearchData_aroundBody0(SearchBookPresenter target, String keyword, boolean loadMore, JoinPoint point) {
        target.requestSearchData$body(keyword, loadMore);
    }

    private void requestSearchData$body(String keyword, boolean loadMore) {
        // A null or empty keyword sends no request. Only the refresh indicator is stopped, and the
        // existing rows stay.
        if (TextUtils.isEmpty(keyword)) {
            getView().stopRefreshing();
            return;
        }
        int page = loadMore ? pageIndex + 1 : 1;
        ModelSearchBookList model = createHttpRequest(SearcherHttp.class).requestSearchBook(keyword, page, loadMore ? 1 : 0);
        // If the view has detached or the answer failed, pageIndex is kept. The next load-more
        // therefore retries the same page.
        if (isViewDetach() || !isSuccess(model, true)) return;
        pageIndex = page;
        List<ValueHolder> rows = new ArrayList<>();
        if (!loadMore) {
            rows.add(row(0, "书圈", keyword));
            if (model.fontset == null || model.fontset.isEmpty()) {
                rows.add(row(4, null, keyword));
            } else {
                // For example, five sets give rows for the first three plus the "more" row.
                // Exactly three sets give three rows and no "more" row.
                for (int i = 0; i < model.fontset.size() && i < SHOWN_SETS; i++) rows.add(row(2, model.fontset.get(i), keyword));
                if (model.fontset.size() > SHOWN_SETS) rows.add(row(1, getString(R.string.search_bookgroup_more), keyword));
            }
            rows.add(row(0, "字帖", keyword));
        }
        List<FontListModel> books = model.fontlist == null ? new ArrayList<FontListModel>() : model.fontlist;
        // Copybooks are paired into rows. Five books give [0,1], [2,3] and a single-book row [4],
        // and no books give no rows.
        for (int i = 0; i < books.size(); i += 2) {
            FontListModel[] pair = i + 1 < books.size() ? new FontListModel[]{books.get(i), books.get(i + 1)} : new FontListModel[]{books.get(i)};
            rows.add(row(3, pair, keyword));
        }
        if (loadMore) {
            getView().addData(rows);
        } else {
            getView().setData(rows);
        }
        // The footer shows only when this page held copybooks. paging receives the raw book list,
        // not the rows, so it sees the server's page size.
        getView().setFooterShowState(!books.isEmpty());
        paging(books);
    }

    /**
     * Each row stores its view type in count and the search keyword in label, for the fragment to
     * read.
     */
    private static ValueHolder row(int type, Object value, String keyword) {
        ValueHolder<Object> holder = new ValueHolder<>(value);
        holder.count = type;
        holder.label = keyword;
        return holder;
    }
}

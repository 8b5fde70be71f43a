/*
 * Searches copybook sets by keyword and shows one row per set. requestSearchData sends its
 * arguments through a closure to ThreadAspect, which runs the static aroundBody method and then
 * the private body on the HTTP executor. The body pages with pageIndex, replaces the rows on a
 * refresh, appends them on a load-more, and hands the raw set list to paging.
 */
package com.prinerex.searcher.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.prinerex.searcher.fragment.SearchBookSetFragment;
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
 * Copybook sets found by a keyword (search type 2, sets only), one set a row; none shows the
 * fragment's empty view, which offers to start a set.
 */
public class SearchBookSetPresenter extends FontWriterPresenter<SearchBookSetFragment> {
    /**
     * Describes the execution of requestSearchData. The static initializer builds it once, and
     * each call uses it for Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("SearchBookSetPresenter.java", SearchBookSetPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestSearchData", "com.prinerex.searcher.presenter.SearchBookSetPresenter", "String:boolean", "keyword:loadMore", "", "void"), 0);
    }

    /**
     * The last page shown successfully. Load-more requests pageIndex + 1, and a refresh requests
     * 1.
     */
    public int pageIndex = 1;

    @ThreadPoint(ThreadType.HTTP)
    public void requestSearchData(String keyword, boolean loadMore) {
        // Index order in the state array is this, keyword, boxed loadMore, join point, as
        // SearchBookSetPresenter$AjcClosure1 reads it back.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SearchBookSetPresenter$AjcClosure1(new Object[]{this, keyword, Conversions.booleanObject(loadMore), Factory.makeJP(ajc$tjp_0, this, this, keyword, Conversions.booleanObject(loadMore))}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestSearchData_aroundBody0(SearchBookSetPresenter target, String keyword, boolean loadMore, JoinPoint point) {
        target.requestSearchData$body(keyword, loadMore);
    }

    private void requestSearchData$body(String keyword, boolean loadMore) {
        // An empty or null keyword sends no request and clears the list by setting an empty row
        // list.
        if (TextUtils.isEmpty(keyword)) {
            getView().setData(new ArrayList<ValueHolder>());
            return;
        }
        int page = loadMore ? pageIndex + 1 : 1;
        ModelSearchBookList model = createHttpRequest(SearcherHttp.class).requestSearchBook(keyword, page, 2);
        // A detached view or a failed answer changes nothing, including pageIndex, so the next
        // load-more asks for the same page again.
        if (isViewDetach() || !isSuccess(model, true)) return;
        pageIndex = page;
        List<ValueHolder> rows = new ArrayList<>();
        // A null set list produces zero rows, so the view still receives an empty list rather than
        // null.
        if (model.fontset != null) {
            for (ModelSearchBookList.FontSetModel set : model.fontset) {
                ValueHolder<ModelSearchBookList.FontSetModel> holder = new ValueHolder<>(set);
                holder.count = 2;
                holder.label = keyword;
                rows.add(holder);
            }
        }
        if (loadMore) {
            getView().addData(rows);
        } else {
            getView().setData(rows);
        }
        // paging gets model.fontset itself, which is null whenever the server sent no set list.
        paging(model.fontset);
    }
}

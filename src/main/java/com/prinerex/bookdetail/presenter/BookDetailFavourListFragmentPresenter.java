/*
 * Loads one page of the people who liked a book and keeps the cursor in lastId. getFavourList
 * packs its arguments into a closure for ThreadAspect's HTTP executor check. When that closure
 * runs, it calls getFavourList_aroundBody0, which forwards to the private body. The body requests
 * a page from the cursor. When the view is attached and the answer succeeds, it replaces or
 * extends the list, moves the cursor to the last collect_id and calls paging.
 */
package com.prinerex.bookdetail.presenter;

import com.prinerex.bookdetail.fragment.BookDetailFavourListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * Pages the people who liked a book, with the collect_id of the last one received as the cursor.
 */
public class BookDetailFavourListFragmentPresenter extends FontWriterPresenter<BookDetailFavourListFragment> {
    /**
     * Static description of the getFavourList execution join point, set by ajc$preClinit when the
     * class initialises.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BookDetailFavourListFragmentPresenter.java", BookDetailFavourListFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getFavourList", "com.prinerex.bookdetail.presenter.BookDetailFavourListFragmentPresenter", "boolean:String", "isRefresh:bookId", "", "void"), 0);
    }

    /**
     * Starts at "0", the value a refresh sends, so a load-more sent before any page arrives asks
     * exactly as a refresh does.
     */
    public String lastId = "0";

    @ThreadPoint(ThreadType.HTTP)
    public void getFavourList(boolean isRefresh, String bookId) {
        // The flag is boxed because the closure state and the join point arguments are object
        // arrays.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new BookDetailFavourListFragmentPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isRefresh), bookId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isRefresh), bookId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void getFavourList_aroundBody0(BookDetailFavourListFragmentPresenter target, boolean isRefresh, String bookId, JoinPoint point) {
        target.getFavourList$body(isRefresh, bookId);
    }

    private void getFavourList$body(boolean isRefresh, String bookId) {
        // A refresh asks from "0", and resets the cursor only when it succeeds.
        String minId = isRefresh ? "0" : lastId;
        // The third argument is always the fixed string "0"; only bookId and the cursor change
        // between calls.
        ModelDetailFavours model = createHttpRequest(BookDetailHttp.class).requestBookFavoursListData(bookId, minId, "0");
        // A failure or a detached view leaves lastId and the list unchanged, so the same request
        // can be repeated.
        if (isViewDetach() || !isSuccess(model)) return;
        // The cursor is reset to the id just sent. After a refresh it is "0", and it stays "0" if
        // that page is empty.
        lastId = minId;
        if (isRefresh) {
            getView().setData(model.collect);
        } else {
            getView().addData(model.collect);
        }
        if (model.collect != null && !model.collect.isEmpty()) {
            // For example, a page ending with collect_id "57" makes the next load-more send "57".
            // An empty or null page keeps the previous cursor.
            lastId = model.collect.get(model.collect.size() - 1).collect_id;
        }
        paging(model.collect);
    }
}

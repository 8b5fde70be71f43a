/*
 * Loads a paged list of favour entries for a book copy and feeds each page to the fragment.
 * getFavourList hands its body to ThreadAspect's HTTP executor. The body requests a page from the
 * lastId cursor, replaces or appends the view's list, advances the cursor to the last collect_id
 * and calls paging. On a refresh, updateListState is routed through the aspect's main executor to
 * show or hide the footer. lastId carries the paging position from one call to the next.
 */
package com.prinerex.bookcopydetail.presenter;

import android.view.View;

import com.prinerex.bookcopydetail.fragment.BookCopyDetailFavourListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyDetailHttp;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class BookCopyDetailFavourListFragmentPresenter extends FontWriterPresenter<BookCopyDetailFavourListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    /**
     * Paging cursor. It is "0" after a successful refresh, then the collect_id of the last entry
     * received.
     */
    public String lastId;

    static {
        ajc$preClinit();
    }

    /**
     * A failed response leaves both the view and the cursor untouched, so the next load-more
     * repeats the same request.
     */
    public static final void getFavourList_aroundBody0(BookCopyDetailFavourListFragmentPresenter bookCopyDetailFavourListFragmentPresenter, boolean isRefresh, String copyId, JoinPoint joinPoint) {
        // Every refresh starts from the first page; the cursor is reset only when it succeeds.
        String lastId = isRefresh ? "0" : bookCopyDetailFavourListFragmentPresenter.lastId;
        // The third argument is the fixed string "0" on every call; only the cursor changes
        // between pages.
        ModelDetailFavours requestCopyFavoursListData = bookCopyDetailFavourListFragmentPresenter.createHttpRequest(CopyDetailHttp.class).requestCopyFavoursListData(copyId, lastId, "0");
        if (bookCopyDetailFavourListFragmentPresenter.isSuccess(requestCopyFavoursListData)) {
            // Records the cursor just used before it may be advanced. After a successful refresh
            // it is "0", even if that page is empty.
            bookCopyDetailFavourListFragmentPresenter.lastId = lastId;
            if (isRefresh) {
                bookCopyDetailFavourListFragmentPresenter.getView().setData(requestCopyFavoursListData.collect);
                // The footer becomes visible only if the first page has at least one entry; null
                // or empty hides it.
                bookCopyDetailFavourListFragmentPresenter.updateListState(requestCopyFavoursListData.collect != null && requestCopyFavoursListData.collect.size() > 0);
            } else {
                bookCopyDetailFavourListFragmentPresenter.getView().addData(requestCopyFavoursListData.collect);
            }
            // Example: if the last entry has collect_id "12", the next load-more asks for entries
            // after "12". An empty or null page keeps the current cursor.
            if (!(requestCopyFavoursListData.collect == null || requestCopyFavoursListData.collect.isEmpty())) {
                bookCopyDetailFavourListFragmentPresenter.lastId = requestCopyFavoursListData.collect.get(requestCopyFavoursListData.collect.size() - 1).collect_id;
            }
            // paging is called with the raw page, null or empty included.
            bookCopyDetailFavourListFragmentPresenter.paging(requestCopyFavoursListData.collect);
        }
    }

    /**
     * Runs once from the static block. ajc$tjp_0 describes getFavourList and ajc$tjp_1 describes
     * the private updateListState.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("BookCopyDetailFavourListFragmentPresenter.java", BookCopyDetailFavourListFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getFavourList", "com.prinerex.bookcopydetail.presenter.BookCopyDetailFavourListFragmentPresenter", "boolean:java.lang.String", "isRefresh:copyId", "", "void"), 22);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "updateListState", "com.prinerex.bookcopydetail.presenter.BookCopyDetailFavourListFragmentPresenter", "boolean", "showFooter", "", "void"), 40);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean showFooter) {
        try {
            ThreadAspect.aspectOf().onMainExecutor(new BookCopyDetailFavourListFragmentPresenter$AjcClosure3(new Object[]{this, Conversions.booleanObject(showFooter), Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(showFooter))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void updateListState_aroundBody2(BookCopyDetailFavourListFragmentPresenter bookCopyDetailFavourListFragmentPresenter, boolean showFooter, JoinPoint joinPoint) {
        // If getFooterView returns null, nothing is changed.
        View footerView = bookCopyDetailFavourListFragmentPresenter.getView().getFooterView();
        if (footerView != null) {
            footerView.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getFavourList(boolean isRefresh, String copyId) {
        try {
            // The boxed refresh flag and copyId fill closure slots 1 and 2, matching what run
            // unboxes.
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new BookCopyDetailFavourListFragmentPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isRefresh), copyId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isRefresh), copyId)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

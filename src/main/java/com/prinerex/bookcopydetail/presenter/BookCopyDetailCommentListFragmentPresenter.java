/*
 * Loads a paged list of comments for a book copy and pushes each page to the fragment.
 * getCommentList hands its body to ThreadAspect's HTTP executor. The body requests a page from the
 * lastId cursor, replaces or appends the view's list, advances the cursor and calls paging. On a
 * refresh it also calls updateListState, which the aspect routes to its main executor to show or
 * hide the footer. lastId is the state shared between calls, so a load-more continues from
 * whatever the last successful request left there.
 */
package com.prinerex.bookcopydetail.presenter;

import android.view.View;

import com.prinerex.bookcopydetail.fragment.BookCopyDetailCommentListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyDetailHttp;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class BookCopyDetailCommentListFragmentPresenter extends FontWriterPresenter<BookCopyDetailCommentListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    /**
     * Paging cursor. It is "0" after a successful refresh, then the comment_id of the last comment
     * received.
     */
    public String lastId;

    static {
        ajc$preClinit();
    }

    /**
     * On a failed response nothing changes: the view and the cursor keep their previous state, so
     * a retry asks for the same page again.
     */
    public static final void getCommentList_aroundBody0(BookCopyDetailCommentListFragmentPresenter bookCopyDetailCommentListFragmentPresenter, boolean isRefresh, String copyId, JoinPoint joinPoint) {
        // Every refresh starts from the first page, whatever was loaded before; the cursor is reset
        // only when it succeeds.
        String lastId = isRefresh ? "0" : bookCopyDetailCommentListFragmentPresenter.lastId;
        ModelDetailComments requestCopyCommentListData = bookCopyDetailCommentListFragmentPresenter.createHttpRequest(CopyDetailHttp.class).requestCopyCommentListData(copyId, lastId);
        if (bookCopyDetailCommentListFragmentPresenter.isSuccess(requestCopyCommentListData)) {
            // Stores the cursor that was just used before it may be advanced below. For a refresh
            // this resets the cursor to "0", even when the first page comes back empty.
            bookCopyDetailCommentListFragmentPresenter.lastId = lastId;
            if (isRefresh) {
                bookCopyDetailCommentListFragmentPresenter.getView().setData(requestCopyCommentListData.comments);
                // The footer is shown only when the first page holds at least one comment; a null
                // or empty list hides it.
                bookCopyDetailCommentListFragmentPresenter.updateListState(requestCopyCommentListData.comments != null && requestCopyCommentListData.comments.size() > 0);
            } else {
                bookCopyDetailCommentListFragmentPresenter.getView().addData(requestCopyCommentListData.comments);
            }
            // Example: a page whose last comment has comment_id "57" makes the next load-more
            // request start from "57". A null or empty page leaves the cursor where it was.
            if (!(requestCopyCommentListData.comments == null || requestCopyCommentListData.comments.isEmpty())) {
                bookCopyDetailCommentListFragmentPresenter.lastId = requestCopyCommentListData.comments.get(requestCopyCommentListData.comments.size() - 1).comment_id;
            }
            // paging receives the same list the view received, which may be null or empty.
            bookCopyDetailCommentListFragmentPresenter.paging(requestCopyCommentListData.comments);
        }
    }

    /**
     * Builds the join-point static parts for both advised methods once per class load. ajc$tjp_0
     * describes getCommentList and ajc$tjp_1 describes the private updateListState.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("BookCopyDetailCommentListFragmentPresenter.java", BookCopyDetailCommentListFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getCommentList", "com.prinerex.bookcopydetail.presenter.BookCopyDetailCommentListFragmentPresenter", "boolean:java.lang.String", "isRefresh:copyId", "", "void"), 23);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "updateListState", "com.prinerex.bookcopydetail.presenter.BookCopyDetailCommentListFragmentPresenter", "boolean", "showFooter", "", "void"), 42);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean showFooter) {
        try {
            ThreadAspect.aspectOf().onMainExecutor(new BookCopyDetailCommentListFragmentPresenter$AjcClosure3(new Object[]{this, Conversions.booleanObject(showFooter), Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(showFooter))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void updateListState_aroundBody2(BookCopyDetailCommentListFragmentPresenter bookCopyDetailCommentListFragmentPresenter, boolean showFooter, JoinPoint joinPoint) {
        // If getFooterView returns null, the footer update does nothing.
        View footerView = bookCopyDetailCommentListFragmentPresenter.getView().getFooterView();
        if (footerView != null) {
            footerView.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getCommentList(boolean isRefresh, String copyId) {
        try {
            // The boxed isRefresh and the copyId go into the closure state in the order run reads
            // them, and also into the join point's arguments.
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new BookCopyDetailCommentListFragmentPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isRefresh), copyId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isRefresh), copyId)}).linkClosureAndJoinPoint(69648));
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

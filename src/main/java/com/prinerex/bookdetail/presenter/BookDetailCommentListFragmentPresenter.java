/*
 * Loads one page of a book's comments and keeps the cursor for the next page in lastId.
 * getCommentList packs its arguments into a closure for ThreadAspect's HTTP executor check. When
 * that closure runs, it calls getCommentList_aroundBody0, which forwards to the private body. The
 * body sends show_id and max_id. If the view is still attached and the answer succeeds, it
 * replaces or extends the list, moves the cursor to the last comment's id and passes the page to
 * paging.
 */
package com.prinerex.bookdetail.presenter;

import com.prinerex.bookdetail.fragment.BookDetailCommentListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.req.ModelBookDetailCommentsReq;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * Pages a book's comments: a refresh asks for the newest page, a load-more for the page before the
 * last comment received (max_id).
 */
public class BookDetailCommentListFragmentPresenter extends FontWriterPresenter<BookDetailCommentListFragment> {
    /**
     * Static description of the getCommentList execution join point, set by ajc$preClinit when the
     * class initialises.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BookDetailCommentListFragmentPresenter.java", BookDetailCommentListFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getCommentList", "com.prinerex.bookdetail.presenter.BookDetailCommentListFragmentPresenter", "boolean:String", "isRefresh:bookId", "", "void"), 0);
    }

    /**
     * Stays empty until a page with comments arrives, so a load-more sent before that uses the
     * same empty max_id as a refresh.
     */
    public String lastId = "";

    @ThreadPoint(ThreadType.HTTP)
    public void getCommentList(boolean isRefresh, String bookId) {
        // isRefresh is boxed with Conversions.booleanObject because the closure state and the join
        // point hold only objects.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new BookDetailCommentListFragmentPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isRefresh), bookId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isRefresh), bookId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void getCommentList_aroundBody0(BookDetailCommentListFragmentPresenter target, boolean isRefresh, String bookId, JoinPoint point) {
        target.getCommentList$body(isRefresh, bookId);
    }

    private void getCommentList$body(boolean isRefresh, String bookId) {
        // A refresh asks with an empty id, and resets the cursor only when it succeeds.
        String maxId = isRefresh ? "" : lastId;
        ModelBookDetailCommentsReq req = new ModelBookDetailCommentsReq();
        req.show_id = bookId;
        req.max_id = maxId;
        ModelDetailComments model = createHttpRequest(BookDetailHttp.class).requestBookCommentListData(req);
        // A failed answer or a detached view leaves both lastId and the list unchanged, so the
        // same page can be requested again.
        if (isViewDetach() || !isSuccess(model)) return;
        // The cursor becomes the id that was just sent. For a refresh that clears it, and it stays
        // cleared when the page comes back empty.
        lastId = maxId;
        if (isRefresh) {
            getView().setData(model.comments);
        } else {
            getView().addData(model.comments);
        }
        if (model.comments != null && !model.comments.isEmpty()) {
            // For example, a page whose last comment has comment_id "90" makes the next load-more
            // send max_id "90". An empty or null page keeps the previous cursor.
            lastId = model.comments.get(model.comments.size() - 1).comment_id;
        }
        paging(model.comments);
    }
}

/*
 * Fetches a book copy's details and hands them to the fragment. getBookCopyDetail wraps its
 * arguments in a closure for ThreadAspect's HTTP executor. The static body makes the request
 * through CopyDetailHttp, then stops the view's refresh indicator and shows the response.
 * ajc$preClinit, called from the static block, builds the join-point static part that every call
 * uses.
 */
package com.prinerex.bookcopydetail.presenter;

import com.prinerex.bookcopydetail.fragment.BookCopyDetailFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyDetailHttp;
import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BookCopyDetailFragmentPresenter extends FontWriterPresenter<BookCopyDetailFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static final void getBookCopyDetail_aroundBody0(BookCopyDetailFragmentPresenter bookCopyDetailFragmentPresenter, String bookId, String copyId, JoinPoint joinPoint) {
        // Unlike the list presenters, there is no isSuccess check here; whatever response the
        // request returns is handed to the view.
        ModelBookCopyInfo requestBookCopyDetail = bookCopyDetailFragmentPresenter.createHttpRequest(CopyDetailHttp.class).requestBookCopyDetail(bookId, copyId);
        // Stopping the refresh indicator first means it ends before refreshInfoShow runs, even if
        // showing the data then fails.
        bookCopyDetailFragmentPresenter.getView().stopRefreshing();
        bookCopyDetailFragmentPresenter.getView().refreshInfoShow(requestBookCopyDetail);
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BookCopyDetailFragmentPresenter.java", BookCopyDetailFragmentPresenter.class);
        // Records the signature of getBookCopyDetail (two String parameters, bookId and copyId,
        // void return) for the join point.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getBookCopyDetail", "com.prinerex.bookcopydetail.presenter.BookCopyDetailFragmentPresenter", "java.lang.String:java.lang.String", "bookId:copyId", "", "void"), 21);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getBookCopyDetail(String bookId, String copyId) {
        try {
            // The order this, bookId, copyId, join point matches the slots that the closure's run
            // method reads.
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new BookCopyDetailFragmentPresenter$AjcClosure1(new Object[]{this, bookId, copyId, Factory.makeJP(ajc$tjp_0, this, this, bookId, copyId)}).linkClosureAndJoinPoint(69648));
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

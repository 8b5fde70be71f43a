/*
 * Fetches one book's detail for a user and hands the result to BookDetailFragment. getBookDetail
 * packs bookId and userId into a closure for ThreadAspect's HTTP executor check. When that closure
 * runs, it calls getBookDetail_aroundBody0, which forwards to the private body. The body makes a
 * single request and, if the view is still attached, stops the refresh indicator and shows the
 * info, or null when the load failed.
 */
package com.prinerex.bookdetail.presenter;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Loads the detail of one book for BookDetailFragment.
 */
public class BookDetailFragmentPresenter extends FontWriterPresenter<BookDetailFragment> {
    /**
     * Static description of the getBookDetail execution join point, set by ajc$preClinit when the
     * class initialises.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BookDetailFragmentPresenter.java", BookDetailFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getBookDetail", "com.prinerex.bookdetail.presenter.BookDetailFragmentPresenter", "String:String", "bookId:userId", "", "void"), 0);
    }


    @ThreadPoint(ThreadType.HTTP)
    public void getBookDetail(String bookId, String userId) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new BookDetailFragmentPresenter$AjcClosure1(new Object[]{this, bookId, userId, Factory.makeJP(ajc$tjp_0, this, this, bookId, userId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void getBookDetail_aroundBody0(BookDetailFragmentPresenter target, String bookId, String userId, JoinPoint point) {
        target.getBookDetail$body(bookId, userId);
    }

    private void getBookDetail$body(String bookId, String userId) {
        // The last two request arguments are always empty strings here.
        ModelBookInfo info = createHttpRequest(BookDetailHttp.class).requestBookDetail(bookId, userId, "", "");
        // A detached view receives nothing, not even stopRefreshing.
        if (isViewDetach()) return;
        // Refreshing stops on every outcome once the view is attached, before the result is shown.
        getView().stopRefreshing();
        // A deleted book comes back with is_delete, which refreshInfoShow reports; any other failed
        // answer is shown as a failed load (null).
        getView().refreshInfoShow(info != null && (info.is_delete || isSuccess(info)) ? info : null);
    }
}

/*
 * Presenter for the book detail activity whose getBookDetail request is routed through
 * ThreadAspect. The public method packs its arguments and a join point into a closure and passes
 * it to onCheckNetHttpExecutor, which decides when and whether the static body runs. The static
 * initializer calls ajc$preClinit to build the join-point static part that every call reuses. That
 * part has to exist before the first call.
 */
package com.prinerex.bookcopydetail.presenter;

import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BookCopyDetailActivityPresenter extends FontWriterPresenter<BookDetailActivity> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    // The request itself does nothing; only the aspect's thread/network handling runs.
    public static final void getBookDetail_aroundBody0(BookCopyDetailActivityPresenter bookCopyDetailActivityPresenter, String bookId, String userId, JoinPoint joinPoint) {
    }

    /**
     * Describes getBookDetail by its declaring class, parameter types and names, and void return,
     * so the aspect can read the signature from the join point.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("BookCopyDetailActivityPresenter.java", BookCopyDetailActivityPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getBookDetail", "com.prinerex.bookcopydetail.presenter.BookCopyDetailActivityPresenter", "java.lang.String:java.lang.String", "bookid:userid", "", "void"), 29);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getBookDetail(String bookId, String userId) {
        try {
            // The array order this, bookId, userId, join point must match the indexes that the
            // closure's run method reads.
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new BookCopyDetailActivityPresenter$AjcClosure1(new Object[]{this, bookId, userId, Factory.makeJP(ajc$tjp_0, this, this, bookId, userId)}).linkClosureAndJoinPoint(69648));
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

/*
 * Pages the book groups of a category and type by page number. requestBookGroupListData packs its
 * arguments and a join point into a closure for ThreadAspect; the closure runs the static body. A
 * refresh asks for page 1 and replaces the view's data, a load-more asks for the current page and
 * appends, and page advances only on success.
 */
package com.prinerex.bookgroup.presenter;

import com.prinerex.R;
import com.prinerex.bookgroup.fragment.BookGroupListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.encryption.EncryptionParams;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class BookGroupListPresenter extends FontWriterPresenter<BookGroupListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Next page to request; below 2 means no refresh has succeeded yet, so load-more is refused.
     */
    public int page;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BookGroupListPresenter.java", BookGroupListPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestBookGroupListData",
                "com.prinerex.bookgroup.presenter.BookGroupListPresenter", "java.lang.String:java.lang.String:boolean",
                "categoryId:type:isLoadingMore", "", "void"), 24);
    }

    // Hands the request body to ThreadAspect, which runs it on the HTTP thread.
    @ThreadPoint(ThreadType.HTTP) public void requestBookGroupListData(String categoryId, String type, boolean isLoadingMore) {
        try {
            // With three arguments, they are passed to makeJP as one Object[].
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{categoryId, type, Conversions.booleanObject(isLoadingMore)});
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The order must match AjcClosure1.run: presenter, category id, type, boxed flag, join
            // point.
            Object[] os = {this, categoryId, type, Conversions.booleanObject(isLoadingMore), point};
            aspect.onCheckNetHttpExecutor(new BookGroupListPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void requestBookGroupListData_aroundBody0(BookGroupListPresenter presenter, String categoryId, String type, boolean isLoadingMore, JoinPoint point) {
        // A new client is built on every call with freshly generated parameters from
        // EncryptionParams.generateEncryptionParams.
        BookGroupHttp http = presenter.createHttpRequest(BookGroupHttp.class, EncryptionParams.generateEncryptionParams());
        if (isLoadingMore) {
            if (presenter.page < 2) {
                // Unlike the detail presenter, this early return only shows the toast; it neither
                // pauses nor closes any loading indicator.
                QsToast.show(R.string.data_error_please_pull_to_refresh);
                return;
            }
            ModelBookGroupList model = http.requestBookGroupListData(categoryId, type, presenter.page);
            // Success also needs a non-null info; otherwise page and the view stay as they were,
            // so a retry asks for the same page.
            if (presenter.isSuccess(model) && model.info != null) {
                presenter.page++;
                presenter.getView().addData(model.info.fontset);
                presenter.paging(model.info.fontset);
            }
        } else {
            presenter.page = 1;
            ModelBookGroupList model = http.requestBookGroupListData(categoryId, type, presenter.page);
            if (presenter.isSuccess(model) && model.info != null) {
                // Trace: a refresh asks for page 1 and sets page to 2, the first load-more asks
                // for 2 and sets 3, and so on.
                presenter.page++;
                presenter.getView().setData(model.info.fontset);
                presenter.paging(model.info.fontset);
            }
        }
    }

    // Rethrows a checked Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

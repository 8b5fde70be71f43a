/*
 * Loads the user's book history from the server with paging, and deletes one entry or all entries,
 * updating the fragment afterward. Each public request method boxes its arguments into a closure
 * and hands it to ThreadAspect's HTTP executor, which later calls the matching static body. The
 * bodies create the shared BookHttp client on first use, sign the request and push the results to
 * the view. Load-more asks for books after the last shown book_id. Deletion either removes one row
 * from a copy of the list or sets the list to null.
 */
package com.prinerex.history.presenter;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelBookListReq;
import com.prinerex.common.http.model.req.ModelBookPracticeHistoryReq;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelBookListHistory;
import com.prinerex.history.fragment.HistoryBookListFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.image.SignUtils;
import app.font.common.event.BookHistoryDeletedEvent;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class HistoryBookListPresenter extends FontWriterPresenter<HistoryBookListFragment> {
    /**
     * Static join point descriptions are built once in the class initializer and reused by every
     * JoinPoint made for the two request methods.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * Created on first use inside either request body and reused afterward by both.
     */
    public BookHttp mHttpBook;

    static {
        // Fills the static join point fields before any request method can build a JoinPoint from
        // them.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("HistoryBookListPresenter.java", HistoryBookListPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestHistoryBookList",
                "com.prinerex.history.presenter.HistoryBookListPresenter", "boolean", "isLoadingMore", "", "void"), 36);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "deleteBookHistory", "com.prinerex.history.presenter.HistoryBookListPresenter",
                "int:java.lang.String", "position:bookId", "", "void"), 69);
    }

    // The body runs on the HTTP executor through ThreadAspect
    @ThreadPoint(ThreadType.HTTP)
    public void requestHistoryBookList(boolean isLoadingMore) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isLoadingMore));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The closure reads its state by index, so this order (presenter, boxed flag, join
            // point) must match AjcClosure1.
            Object[] os = {this, Conversions.booleanObject(isLoadingMore), point};
            aspect.onCheckNetHttpExecutor(new HistoryBookListPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Lets any Throwable from the aspect escape unchanged instead of wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    public static final void requestHistoryBookList_aroundBody0(HistoryBookListPresenter presenter,
            boolean isLoadingMore, JoinPoint point) {
        if (presenter.mHttpBook == null) presenter.mHttpBook = presenter.createHttpRequest(BookHttp.class);
        ModelBookListReq req = new ModelBookListReq();
        // The token is a nested SignUtils signature over the request's own default fields, so
        // changing the concatenation order changes the token.
        req.token = SignUtils.sign(req.clientSW + SignUtils.sign(req.user_id + req.sys) + req.t);
        if (isLoadingMore) {
            // Load-more needs a non-empty shown list. For example, with 20 rows shown, last_id
            // becomes the book_id of index 19. With no rows, a toast asks for a pull-to-refresh
            // and no request is sent.
            if (presenter.getView().getData() != null && presenter.getView().getData().size() > 0) {
                req.last_id = presenter.getView().getData().get(presenter.getView().getData().size() - 1).book_id;
            } else {
                QsToast.show(R.string.data_error_please_pull_to_refresh);
                return;
            }
        }
        ModelBookListHistory model = presenter.mHttpBook.requestRencentBookListHistory(req);
        // Only a successful response whose result is "0" changes the view; any other result leaves
        // it as it was.
        if (presenter.isSuccess(model, false)) {
            if ("0".equals(model.getResult())) {
                presenter.paging(model.info.fontlist);
                // On load-more, a null or empty page leaves the list untouched, while a refresh
                // replaces the list even with a null page.
                if (isLoadingMore) {
                    if (null != model.info.fontlist && model.info.fontlist.size() > 0) {
                        presenter.getView().addData(model.info.fontlist);
                    }
                } else {
                    presenter.getView().setData(model.info.fontlist);
                }
            }
        }
    }


    // The body runs on the HTTP executor through ThreadAspect
    @ThreadPoint(ThreadType.HTTP)
    public void deleteBookHistory(final int position, String bookId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, Conversions.intObject(position), bookId);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The order must match the indexes AjcClosure3 reads: presenter, boxed position, book
            // id, join point.
            Object[] os = {this, Conversions.intObject(position), bookId, point};
            aspect.onCheckNetHttpExecutor(new HistoryBookListPresenter$AjcClosure3(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static final void deleteBookHistory_aroundBody2(HistoryBookListPresenter presenter, int position,
            String bookId, JoinPoint point) {
        if (presenter.mHttpBook == null) presenter.mHttpBook = presenter.createHttpRequest(BookHttp.class);
        ModelBookPracticeHistoryReq req = new ModelBookPracticeHistoryReq();
        req.book_id = bookId;
        // The signature uses a different field order from the list request's token, and book_id
        // must be set before signing because it is part of the signed string.
        req.token = SignUtils.sign(req.sys + SignUtils.sign(req.book_id + req.user_id) + req.clientSW + req.t);
        BaseModel model = presenter.mHttpBook.deleteRencentBookHistory(req);
        if (presenter.isSuccess(model, false) && "0".equals(model.getResult())) {
            // Posts the deletion event for other listeners, then closes the loading indicator.
            QsHelper.eventPost(new BookHistoryDeletedEvent());
            presenter.getView().loadingClose();
            // A negative position means all history was cleared, so the list is set to null
            // instead of losing one row.
            if (position >= 0) {
                // a copy: the shown list's adapter may only change on the main thread, which setData does
                List<ModelBookInfo> data = new ArrayList<>(presenter.getView().getData());
                // remove(int) drops the row at that index: position 2 of 5 rows leaves 4, and an
                // index past the end throws IndexOutOfBoundsException.
                data.remove(position);
                presenter.getView().setData(data);
                QsToast.show("练习记录清除成功");
            } else {
                presenter.getView().setData(null);
                QsToast.show("练习记录已清空");
            }
        } else {
            // A failed call or a non-"0" result still closes the loading indicator before the
            // failure toast.
            presenter.getView().loadingClose();
            QsToast.show("暂时无法清除");
        }
    }

    /**
     * Throws the given Throwable through an unchecked generic cast, so checked exceptions pass
     * through without wrapping; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

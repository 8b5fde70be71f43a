/*
 * Loads a lesson's replay message list in pages and keeps the paging cursor in the public lastId
 * field between calls. requestReLookData only hands a join point to ThreadAspect.
 * requestReLookData_aroundBody0 either fetches the first page with a null cursor and replaces the
 * view's data, or fetches the page after lastId and appends it. After each successful page that
 * has messages, lastId moves to the msg_id of its last message. Unsuccessful replies leave the
 * view and lastId untouched, with no error shown.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.openclass.fragment.OpenClassReLookListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class OpenClassReLookListPresenter extends FontWriterPresenter<OpenClassReLookListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassReLookListPresenter.java", OpenClassReLookListPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestReLookData", "com.prinerex.openclass.presenter.OpenClassReLookListPresenter", "boolean:java.lang.String", "isLoadingMore:lessonId", "", "void"), 0);
    }
    // Id of the last loaded message, used as the paging cursor
    public String lastId;

    @ThreadPoint(ThreadType.HTTP)
    public void requestReLookData(boolean isLoadingMore, String lessonId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isLoadingMore), lessonId);
            Object[] args = {this, Conversions.booleanObject(isLoadingMore), lessonId, point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenClassReLookListPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void requestReLookData_aroundBody0(OpenClassReLookListPresenter presenter, boolean isLoadingMore, String lessonId, JoinPoint point) {
        OpenClassHttp http = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        if (isLoadingMore) {
            ModelOpenClassReLookList reLookList = http.requestReLookListData(lessonId, presenter.lastId);
            // An unsuccessful reply is dropped silently and lastId keeps its value, so the next
            // load-more asks for the same page again.
            if (presenter.isSuccess(reLookList)) {
                if (reLookList.info != null) {
                    // addData and paging receive msg as it comes, null or empty included; only the
                    // cursor update below checks it.
                    presenter.getView().addData(reLookList.info.msg);
                    presenter.paging(reLookList.info.msg);

                    if (reLookList.info.msg != null && !reLookList.info.msg.isEmpty()) {
                        // Example: a page of three messages moves lastId to the third message's
                        // msg_id, while an empty or null page keeps the old cursor, so repeating
                        // load-more repeats the same request.
                        presenter.lastId = reLookList.info.msg.get(reLookList.info.msg.size() - 1).msg_id;
                    }
                }
            }
        } else {
            // The cursor is cleared only when the refresh succeeds, so a failed refresh keeps the
            // lastId of the last page loaded.
            ModelOpenClassReLookList reLookList = http.requestReLookListData(lessonId, null);
            if (presenter.isSuccess(reLookList)) {
                // Clearing first means that when info is null the cursor stays null rather than
                // pointing into the previous list.
                presenter.lastId = null;
                if (reLookList.info != null) {
                    presenter.getView().setData(reLookList.info.msg);
                    presenter.paging(reLookList.info.msg);

                    if (reLookList.info.msg != null && !reLookList.info.msg.isEmpty()) {
                        presenter.lastId = reLookList.info.msg.get(reLookList.info.msg.size() - 1).msg_id;
                    }
                }
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Fetches the lesson list of one open class and shows it or an error view. requestLessonListData
 * only builds a join point carrying the course id and passes a closure to ThreadAspect. That
 * closure runs requestLessonListData_aroundBody0, which sends the request and updates the
 * fragment.
 */
package com.prinerex.openclass.presenter;

import app.encryption.EncryptionParams;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.req.ModelOpenClassDetailReq;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassOperationListFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OpenClassOperationListPresenter extends FontWriterPresenter<OpenClassOperationListFragment> {
    /**
     * Filled by ajc$preClinit during class loading; its signature names the single String
     * parameter classId.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassOperationListPresenter.java", OpenClassOperationListPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestLessonListData",
                "com.prinerex.openclass.presenter.OpenClassOperationListPresenter", "java.lang.String", "classId", "",
                "void"), 21);
    }

    /**
     * Sends the course id as course_id; a response that fails isSuccess leads to showErrorView
     * instead of showViews.
     */
    public static final void requestLessonListData_aroundBody0(OpenClassOperationListPresenter presenter,
            String courseId, JoinPoint point) {
        OpenClassHttp request = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenClassDetailReq req = new ModelOpenClassDetailReq();
        req.course_id = courseId;
        ModelOpenClassInfo resp = request.requestOpenClassLessonsList(req);
        if (presenter.isSuccess(resp)) {
            presenter.getView().showViews(resp);
        } else {
            presenter.getView().showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestLessonListData(final String courseId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, courseId);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The order must match the casts in OpenClassOperationListPresenter$AjcClosure1:
            // presenter, course id, join point.
            Object[] args = {this, courseId, point};
            aspect.onCheckNetHttpExecutor(new OpenClassOperationListPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows checked exceptions unchecked so requestLessonListData needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

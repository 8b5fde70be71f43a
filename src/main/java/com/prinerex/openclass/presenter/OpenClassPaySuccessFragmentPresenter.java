/*
 * Reloads a class's lessons for the payment-success screen, optionally narrowed by one lesson id.
 * getLessons only records a join point with both ids and lets ThreadAspect run the closure. The
 * closure's body, getLessons_aroundBody0, sends the request and shows the content or an error view
 * on the fragment.
 */
package com.prinerex.openclass.presenter;

import android.text.TextUtils;

import app.encryption.EncryptionParams;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.req.ModelOpenClassDetailReq;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassPaySuccessFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OpenClassPaySuccessFragmentPresenter extends FontWriterPresenter<OpenClassPaySuccessFragment> {
    /**
     * Built once in ajc$preClinit; its signature lists the two String parameters as classId and
     * mLessonId.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassPaySuccessFragmentPresenter.java",
                OpenClassPaySuccessFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getLessons",
                "com.prinerex.openclass.presenter.OpenClassPaySuccessFragmentPresenter",
                "java.lang.String:java.lang.String", "classId:mLessonId", "", "void"), 22);
    }

    public static final void getLessons_aroundBody0(OpenClassPaySuccessFragmentPresenter presenter, String courseId,
            String mLessonId, JoinPoint point) {
        OpenClassHttp request = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenClassDetailReq req = new ModelOpenClassDetailReq();
        req.course_id = courseId;
        // lession_id is set only for a non-empty lesson id, so a null or empty id leaves that
        // field as the new request object has it.
        if (!TextUtils.isEmpty(mLessonId)) {
            req.lession_id = mLessonId;
        }
        ModelOpenClassInfo resp = request.requestOpenClassLessonsList(req);
        // A response that fails isSuccess switches the fragment to its error view; otherwise the
        // whole response goes to showContentViews.
        if (presenter.isSuccess(resp)) {
            presenter.getView().showContentViews(resp);
        } else {
            presenter.getView().showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getLessons(String courseId, String mLessonId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, courseId, mLessonId);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The order must match the casts in OpenClassPaySuccessFragmentPresenter$AjcClosure1:
            // presenter, course id, lesson id, join point.
            Object[] args = {this, courseId, mLessonId, point};
            aspect.onCheckNetHttpExecutor(new OpenClassPaySuccessFragmentPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows checked exceptions unchecked so getLessons needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Requests one open class's detail for OpenClassDetailFragment. requestOpenClassDetailData packs
 * this, classId and a JoinPoint into OpenClassDetailPresenter$AjcClosure1 and hands it to
 * ThreadAspect.onCheckNetHttpExecutor. The closure calls the static body, which sends the request
 * and passes the result to updateView. The static part ajc$tjp_0 is set once, from the static
 * block, before any call.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Loads one open class's detail (course, teacher, intro pictures, purchase state is_buy).
 */
public class OpenClassDetailPresenter extends FontWriterPresenter<OpenClassDetailFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassDetailPresenter.java", OpenClassDetailPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestOpenClassDetailData",
                "com.prinerex.openclass.presenter.OpenClassDetailPresenter", "java.lang.String", "classId", "", "void"), 37);
    }

    /** Body of requestOpenClassDetailData; a failed answer still ends the pull (updateView(null)). */
    public static final void requestOpenClassDetailData_aroundBody0(OpenClassDetailPresenter presenter, String classId, JoinPoint point) {
        // Each request is built with freshly generated EncryptionParams.
        OpenClassHttp http = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenClassInfo resp = http.requestOpenClassDetailInfo(classId);
        // Success needs both isSuccess(resp, true) and a non-null info; a successful answer
        // without info is treated as a failure.
        if (presenter.isSuccess(resp, true) && resp.info != null) {
            presenter.getView().updateView(resp.info);
        } else {
            presenter.getView().updateView(null);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestOpenClassDetailData(String classId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, classId);
            Object[] args = {this, classId, point};
            // The state order {this, classId, point} matches the indices AjcClosure1.run reads.
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenClassDetailPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow$ passes any Throwable on without wrapping it; it never returns.
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown from a method that declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

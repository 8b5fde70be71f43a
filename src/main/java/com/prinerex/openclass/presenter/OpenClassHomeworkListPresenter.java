/*
 * Loads the homework list for one lesson. requestHomeworkList hands a closure to ThreadAspect's
 * onCheckNetHttpExecutor, which leads to requestHomeworkList_aroundBody0. That body asks the
 * server for the page after the last item the view shows. It then replaces or appends the view's
 * data and passes the page to paging.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.openclass.fragment.OpenClassHomeworkListFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Loads the homework (moments) handed in for one lesson, a page at a time after the last shown id.
 */
public class OpenClassHomeworkListPresenter extends FontWriterPresenter<OpenClassHomeworkListFragment> {
    /**
     * Join-point descriptor for requestHomeworkList, set by ajc$preClinit during static
     * initialization.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassHomeworkListPresenter.java", OpenClassHomeworkListPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestHomeworkList",
                "com.prinerex.openclass.presenter.OpenClassHomeworkListPresenter", "java.lang.String:boolean",
                "lessonId:isLoadingMore", "", "void"), 62);
    }

    public static final void requestHomeworkList_aroundBody0(OpenClassHomeworkListPresenter presenter, String lessonId,
            boolean isLoadingMore, JoinPoint point) {
        OpenClassHttp http = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        String lastId = null;
        List<ModelMomentInfo.ModelMomentInfoDetail> shown = presenter.getView().getData();
        // lastId stays null on a refresh, or on a load-more with nothing shown, which asks for the
        // first page. With shown ids a, b, c, a load-more asks for what follows c.
        if (isLoadingMore && shown != null && !shown.isEmpty()) lastId = shown.get(shown.size() - 1).dynamic_id;
        ModelMomentInfoList resp = http.requestHomeworkListData(lessonId, lastId);
        // isSuccess gets !isLoadingMore as its second argument. resp.info is checked as well
        // because its data is read next.
        if (presenter.isSuccess(resp, !isLoadingMore) && resp.info != null) {
            if (isLoadingMore) {
                presenter.getView().addData(resp.info.data);
            } else {
                presenter.getView().setData(resp.info.data);
            }
            presenter.paging(resp.info.data);
        } else if (!isLoadingMore) {
            presenter.getView().stopRefreshing();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestHomeworkList(String lessonId, boolean isLoadingMore) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, lessonId, Conversions.booleanObject(isLoadingMore));
            // The flag is boxed here and unboxed in the closure, and the positions must match the
            // closure's casts.
            Object[] args = {this, lessonId, Conversions.booleanObject(isLoadingMore), point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenClassHomeworkListPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

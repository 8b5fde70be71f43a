/*
 * Loads the user's own open-class list over HTTP, hands it to the fragment and caches non-empty
 * results. requestMyClassData does not send the request itself. It builds a join point from the
 * static part set up at class load and passes a closure to ThreadAspect, which later calls
 * requestMyClassData_aroundBody0. That body wraps each course in a ValueHolder, using count 1 to
 * mark a lone placeholder for an empty list, and isListEmpty reads that marker to decide the
 * footer.
 */
package com.prinerex.openclass.presenter;

import android.support.annotation.NonNull;

import app.encryption.EncryptionParams;
import app.config.ValueHolder;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassList;
import com.prinerex.openclass.fragment.OpenClassListMineFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OpenClassListMinePresenter extends FontWriterPresenter<OpenClassListMineFragment> {
    /**
     * Set once by ajc$preClinit from the static initializer below; requestMyClassData reads it, so
     * it must be filled before any call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassListMinePresenter.java", OpenClassListMinePresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestMyClassData",
                "com.prinerex.openclass.presenter.OpenClassListMinePresenter", "", "", "", "void"), 42);
    }

    /**
     * The view is touched only when the response passes isSuccess (called with false) and carries
     * info; otherwise nothing is shown and nothing is cached.
     */
    public static final void requestMyClassData_aroundBody0(OpenClassListMinePresenter presenter, JoinPoint point) {
        ModelOpenClassList resp = presenter.createHttpRequest(HomeHttp.class, EncryptionParams.generateEncryptionParams()).requestMyClassList(new BaseModelReq());
        if (presenter.isSuccess(resp, false)) {
            if (resp.info != null) {
                List<ValueHolder<ModelOpenClassInfo.OpenClassInfo>> wrappers = presenter.getWrapperList(resp);
                presenter.getView().setData(wrappers);
                presenter.paging(resp.info.courselist);
                presenter.getView().showOrHideListFooter(presenter.isListEmpty(wrappers));
                // Only a non-empty course list is saved, so an empty result is never written under
                // this cache key.
                if (resp.info != null && resp.info.courselist != null && !resp.info.courselist.isEmpty()) {
                    QsHelper.getCacheHelper().saveObject2File(resp, "cache_key_home_my_class_list");
                }
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestMyClassData() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, point};
            aspect.onCheckNetHttpExecutor(new OpenClassListMinePresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NonNull
    private List<ValueHolder<ModelOpenClassInfo.OpenClassInfo>> getWrapperList(ModelOpenClassList resp) {
        ArrayList<ValueHolder<ModelOpenClassInfo.OpenClassInfo>> wrappers = new ArrayList<>();
        if (resp != null && resp.info != null && resp.info.courselist != null && !resp.info.courselist.isEmpty()) {
            for (ModelOpenClassInfo.OpenClassInfo info : resp.info.courselist) {
                ValueHolder<ModelOpenClassInfo.OpenClassInfo> wrapper = new ValueHolder<>(info);
                wrapper.count = 0;
                wrappers.add(wrapper);
            }
        } else {
            ValueHolder<ModelOpenClassInfo.OpenClassInfo> wrapper = new ValueHolder<>(null);
            wrapper.count = 1;
            wrappers.add(wrapper);
        }
        return wrappers;
    }

    private boolean isListEmpty(List<ValueHolder<ModelOpenClassInfo.OpenClassInfo>> wrappers) {
        // True for null, for empty, or for the single count-1 placeholder from getWrapperList; a
        // one-course list has count 0 and so is not empty.
        return wrappers == null || wrappers.isEmpty() || (wrappers.size() == 1 && wrappers.get(0).count == 1);
    }

    /**
     * Rethrows any Throwable unchecked, so checked exceptions from the aspect call need no throws
     * clause; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Asks the server for the user's calligrapher certification state and passes a successful reply to
 * CreationHomeActivity.updateSirInfo. The public method only packs itself and a join point into a
 * closure for ThreadAspect. The static body makes the HTTP request when that closure runs.
 */
package com.prinerex.creation.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;
import com.prinerex.creation.CreationHomeActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.encryption.EncryptionParams;

/**
 * Creation home: asks the server for the user's calligrapher certification state.
 */
public class CreationHomePresenter extends FontWriterPresenter<CreationHomeActivity> {
    /**
     * Describes the execution of requestSirCertificationInfo. The static block fills it once,
     * before any instance can call the method.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("CreationHomePresenter.java", CreationHomePresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestSirCertificationInfo", "com.prinerex.creation.presenter.CreationHomePresenter", "", "", "", "void"), 0);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestSirCertificationInfo() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new CreationHomePresenter$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Builds the request with fresh encryption params on every call. A reply that isSuccess
     * rejects leaves the activity untouched.
     */
    public static final void requestSirCertificationInfo_aroundBody0(CreationHomePresenter presenter, JoinPoint point) {
        UserHttp http = presenter.createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelSirCertificationInfo info = http.requestSirCertificationInfo(new BaseModelReq());
        if (presenter.isSuccess(info)) {
            presenter.getView().updateSirInfo(info);
        }
    }
}

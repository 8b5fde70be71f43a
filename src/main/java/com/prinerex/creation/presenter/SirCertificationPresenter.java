/*
 * Runs the certification form's work off the main thread and pushes the results into
 * SirCertificationFragment. Each public @ThreadPoint method only builds a join point and a closure
 * and hands them to ThreadAspect; the matching static _aroundBody method does the work when the
 * closure runs. The code-check path and the direct path share the private upload step. On success,
 * upload shows the complete view and posts a CertificationStateEvent. The static block fills the
 * join-point parts during class initialization, before any of these methods can run.
 */
package com.prinerex.creation.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelSirCertificationReq;
import com.prinerex.common.http.model.resp.ModelSirInfo;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.prinerex.creation.fragment.SirCertificationFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.toast.QsToast;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import app.encryption.EncryptionParams;
import app.event.model.detail.sir.CertificationStateEvent;

/**
 * Calligrapher certification form: the agreement text, the saved form, the SMS code and the upload.
 */
public class SirCertificationPresenter extends FontWriterPresenter<SirCertificationFragment> {
    /**
     * Holds one static part per advised method: 0 for readAgreeText, 1 for requestSirInfo, 2 for
     * uploadSirInfo and 3 for uploadInfoWhenVerifyCodeSuccess. makeJP pairs each one with the live
     * object and its arguments.
     */
    public static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2, ajc$tjp_3;

    static {
        Factory factory = new Factory("SirCertificationPresenter.java", SirCertificationPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "readAgreeText", "com.prinerex.creation.presenter.SirCertificationPresenter", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestSirInfo", "com.prinerex.creation.presenter.SirCertificationPresenter", "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "uploadSirInfo", "com.prinerex.creation.presenter.SirCertificationPresenter", "com.prinerex.common.http.model.req.ModelSirCertificationReq:java.lang.String", "req:code", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "uploadInfoWhenVerifyCodeSuccess", "com.prinerex.creation.presenter.SirCertificationPresenter", "com.prinerex.common.http.model.req.ModelSirCertificationReq", "req", "", "void"), 0);
    }

    /** Reads the agreement from the asset sir_agreement. */
    @ThreadPoint(ThreadType.WORK)
    public void readAgreeText() {
        // Only the join point and the closure are built here. The file is read in
        // readAgreeText_aroundBody0 when onWorkExecutor runs the closure.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        ThreadAspect.aspectOf().onWorkExecutor(new SirCertificationPresenter$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reads the whole asset as UTF-8 text. On an IOException the stack trace is printed and the
     * fragment gets no text.
     */
    public static final void readAgreeText_aroundBody0(SirCertificationPresenter presenter, JoinPoint point) {
        Reader reader = null;
        try {
            reader = new InputStreamReader(QsHelper.getApplication().getAssets().open("sir_agreement"), "UTF-8");
            // The 4096-char buffer is refilled on each read. A 10,000-char asset takes at least
            // three reads, for example 4096, 4096 and 1808 chars, and each is appended up to its
            // length.
            char[] buffer = new char[4 * 1024];
            StringBuilder content = new StringBuilder();
            int length;
            while ((length = reader.read(buffer)) != -1) {
                content.append(buffer, 0, length);
            }
            // The view may have detached while the file was being read; in that case the text is
            // dropped.
            if (!presenter.isViewDetach()) presenter.getView().setAgreeText(content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure. If the asset could not be opened, reader is still
            // null and is passed to the close helper as it is.
            StreamCloseUtils.close(reader);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestSirInfo() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SirCertificationPresenter$AjcClosure3(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Fills the form from the saved certification info. A failed reply, or a reply with no info,
     * leaves the view as it was.
     */
    public static final void requestSirInfo_aroundBody2(SirCertificationPresenter presenter, JoinPoint point) {
        UserHttp http = presenter.createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        ModelSirInfo model = http.requestSirInfo(new BaseModelReq());
        if (presenter.isSuccess(model) && model.info != null) {
            presenter.getView().updateView(model.info);
        }
    }

    /**
     * Asks SMSVerifyHelper to send a code. The later check in uploadSirInfo pairs the code with
     * req.user_phone, not with this argument.
     */
    public void getVerificationCode(String phone) {
        SMSVerifyHelper.getInstance().requestVerifyCode2(phone);
    }

    /** Checks the SMS code first; the form goes up only when the server accepts it. */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadSirInfo(ModelSirCertificationReq req, String code) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, req, code);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SirCertificationPresenter$AjcClosure5(new Object[]{this, req, code, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void uploadSirInfo_aroundBody4(SirCertificationPresenter presenter, ModelSirCertificationReq req, String code, JoinPoint point) {
        // The loading view is shown before the check and closed after either branch below.
        presenter.getView().loading();
        UserHttp http = presenter.createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        BaseModel check = http.checkVerifyCode(req.user_phone, code);
        // Only a result string of "0" counts as accepted. A null reply or any other result shows
        // the server's message, or the fixed code-error text when that message is empty.
        if (check != null && "0".equals(check.getResult())) {
            upload(presenter, req);
        } else {
            QsToast.show(check != null && !TextUtils.isEmpty(check.getMessage()) ? check.getMessage() : "验证码错误");
        }
        presenter.getView().loadingClose();
    }

    @ThreadPoint(ThreadType.HTTP)
    public void uploadInfoWhenVerifyCodeSuccess(ModelSirCertificationReq req) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, req);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new SirCertificationPresenter$AjcClosure7(new Object[]{this, req, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Performs the same upload as the path after a code check, but no code is sent or checked; the
     * request goes up as given.
     */
    public static final void uploadInfoWhenVerifyCodeSuccess_aroundBody6(SirCertificationPresenter presenter, ModelSirCertificationReq req, JoinPoint point) {
        presenter.getView().loading();
        upload(presenter, req);
        presenter.getView().loadingClose();
    }

    /**
     * Shared by both upload paths. It runs on the caller's worker thread and reaches the view only
     * through the fragment's own methods.
     */
    private static void upload(SirCertificationPresenter presenter, ModelSirCertificationReq req) {
        UserHttp http = presenter.createHttpRequest(UserHttp.class, EncryptionParams.generateEncryptionParams());
        BaseModel model = http.uploadSirInfo(req);
        // On an accepted reply, the fragment shows the complete view and a CertificationStateEvent
        // with state "0" is posted. Any other reply changes nothing here.
        if (presenter.isSuccess(model, true)) {
            presenter.getView().showUploadCompleteView();
            QsHelper.eventPost(new CertificationStateEvent("0"));
        }
    }
}

/*
 * Runs the moment-detail actions: favouriting, deleting, reporting and commenting on a moment,
 * each sent as a signed request through MomentHttp. Every public action marked ThreadType.HTTP
 * only builds a join point and a closure and hands them to ThreadAspect's onCheckNetHttpExecutor.
 * Its `_aroundBody` method then calls the matching private `$body` method, which does the real
 * work. Delete, report and comment share the lazily created `http` field and bracket the call with
 * the view's loading and loadingClose. Results go back to the view or are shown as toasts.
 */
package com.prinerex.moment.detail.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelMomentCommentReq;
import com.prinerex.common.http.model.req.ModelMomentUploadReq;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.image.SignUtils;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class MomentDetailActivityPresenter extends FontWriterPresenter<MomentDetailActivity> {
    /**
     * One static part for each public HTTP action, in the order doFavourMoment, deleteMoment,
     * reportMoment, commentMoment. The public methods pass these to Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;

    static {
        // Must run at class initialisation so the static parts are set before any public action
        // builds a join point from them. Otherwise makeJP would receive null.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MomentDetailActivityPresenter.java", MomentDetailActivityPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "doFavourMoment", "com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter", "String:boolean", "momentId:isCollect", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "deleteMoment", "com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter", "String", "momentId", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "reportMoment", "com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter", "String", "momentId", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "commentMoment", "com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter", "String:String:String", "momentId:content:replyUserId", "", "void"), 0);
    }


    /**
     * Created on first use by deleteMoment, reportMoment or commentMoment and reused after that.
     * doFavourMoment builds its own local instance and never reads this field.
     */
    public MomentHttp http;

    @ThreadPoint(ThreadType.HTTP)
    public void doFavourMoment(String momentId, final boolean isCollect) {
        // The boolean is boxed with Conversions.booleanObject because the closure takes its
        // arguments as an Object array. The unboxed value reaches doFavourMoment$body through
        // doFavourMoment_aroundBody0.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MomentDetailActivityPresenter$AjcClosure1(new Object[]{this, momentId, Conversions.booleanObject(isCollect), Factory.makeJP(ajc$tjp_0, this, this, momentId, Conversions.booleanObject(isCollect))}).linkClosureAndJoinPoint(69648));
    }

    public static final void doFavourMoment_aroundBody0(MomentDetailActivityPresenter target, String momentId, boolean isCollect, JoinPoint point) {
        target.doFavourMoment$body(momentId, isCollect);
    }

    /**
     * Any exception during signing or the request is caught and reported as a null result. This
     * way the view receives afterDoFavour with the same isCollect whether or not the call
     * succeeded.
     */
    private void doFavourMoment$body(String momentId, final boolean isCollect) {
        try {
            MomentHttp momentHttp = createHttpRequest(MomentHttp.class);
            ModelMomentUploadReq req = new ModelMomentUploadReq();
            req.dynamic_id = momentId;
            // The token nests one SignUtils.sign inside another over fields the fresh request
            // already carries. Each action uses its own field order, so changing the order here
            // changes the token.
            req.token = SignUtils.sign(req.dynamic_id + SignUtils.sign(req.user_id + req.t) + req.clientSW + req.sys);
            BaseModel result = momentHttp.favourMoment(req);
            getView().afterDoFavour(result, isCollect);
        } catch (Exception e) {
            e.printStackTrace();
            getView().afterDoFavour(null, isCollect);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void deleteMoment(String momentId) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MomentDetailActivityPresenter$AjcClosure3(new Object[]{this, momentId, Factory.makeJP(ajc$tjp_1, this, this, momentId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void deleteMoment_aroundBody2(MomentDetailActivityPresenter target, String momentId, JoinPoint point) {
        target.deleteMoment$body(momentId);
    }

    private void deleteMoment$body(String momentId) {
        if (http == null) http = createHttpRequest(MomentHttp.class);
        getView().loading();
        ModelMomentUploadReq req = new ModelMomentUploadReq();
        req.dynamic_id = momentId;
        // Same nesting idea as favouring, but sys comes first and dynamic_id is signed together
        // with t.
        req.token = SignUtils.sign(req.sys + SignUtils.sign(req.dynamic_id + req.t) + req.clientSW);
        BaseModel baseModel = http.deleteMoment(req);
        getView().loadingClose();
        // Success means exactly the result string "0". A null model, or any other code, shows the
        // failure toast and does not notify the view.
        if (baseModel != null && "0".equals(baseModel.getResult())) {
            QsToast.show("动态已删除");
            // The view hears about the deletion only on success, so it is never told a moment is
            // gone when the server refused.
            getView().onMomentDeletedByhand();
        } else {
            QsToast.show("删除失败，请稍候再试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void reportMoment(String momentId) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MomentDetailActivityPresenter$AjcClosure5(new Object[]{this, momentId, Factory.makeJP(ajc$tjp_2, this, this, momentId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void reportMoment_aroundBody4(MomentDetailActivityPresenter target, String momentId, JoinPoint point) {
        target.reportMoment$body(momentId);
    }

    private void reportMoment$body(String momentId) {
        if (http == null) http = createHttpRequest(MomentHttp.class);
        getView().loading();
        ModelMomentUploadReq req = new ModelMomentUploadReq();
        req.dynamic_id = momentId;
        // Inner signature covers sys plus dynamic_id. clientSW leads the outer string and t trails
        // it.
        req.token = SignUtils.sign(req.clientSW + SignUtils.sign(req.sys + req.dynamic_id) + req.t);
        BaseModel baseModel = http.reportMoment(req);
        getView().loadingClose();
        // Both "0" and "4" count as accepted. For example, "0" picks the first toast text and "4"
        // the second. A null model or any other code shows the "cannot report" toast.
        if (baseModel != null && ("0".equals(baseModel.getResult()) || "4".equals(baseModel.getResult()))) {
            String text = "0".equals(baseModel.getResult()) ? "举报成功，管理员将在24小时内验证处理" : "举报信息已受理，正在处理中";
            QsToast.show(text);
        } else {
            QsToast.show("暂时无法举报，请稍候再试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void commentMoment(String momentId, String content, String replyUserId) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MomentDetailActivityPresenter$AjcClosure7(new Object[]{this, momentId, content, replyUserId, Factory.makeJP(ajc$tjp_3, this, this, new Object[]{momentId, content, replyUserId})}).linkClosureAndJoinPoint(69648));
    }

    public static final void commentMoment_aroundBody6(MomentDetailActivityPresenter target, String momentId, String content, String replyUserId, JoinPoint point) {
        target.commentMoment$body(momentId, content, replyUserId);
    }

    private void commentMoment$body(String momentId, String content, String replyUserId) {
        if (http == null) http = createHttpRequest(MomentHttp.class);
        getView().loading();
        ModelMomentCommentReq req = new ModelMomentCommentReq();
        req.dynamic_id = momentId;
        req.text = content;
        req.token = SignUtils.sign(req.user_id + req.dynamic_id + req.t);
        req.token = SignUtils.sign(req.token + req.sys + req.clientSW);
        // to_user_id is set only for a non-empty reply target, so a null or "" replyUserId leaves
        // the field as the request was built.
        if (!TextUtils.isEmpty(replyUserId)) {
            req.to_user_id = replyUserId;
        }
        BaseModel baseModel = http.commentMoment(req);
        getView().loadingClose();
        // The model is passed unchecked and may be null. The flag is true when there was no reply
        // target, meaning a top-level comment rather than a reply.
        getView().onMomentCommented(baseModel, TextUtils.isEmpty(replyUserId));
    }
}

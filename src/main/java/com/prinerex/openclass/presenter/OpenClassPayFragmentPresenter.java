/*
 * Drives the open-class purchase screen. It loads a class's lessons, requests a pay order covering
 * chosen lessons, and checks whether an order has been paid. Each public method only builds a join
 * point from a static part made at class load and passes a closure to ThreadAspect. The matching
 * _aroundBody method then makes the HTTP call and tells OpenClassPayFragment what to show:
 * lessons, a payment page, payment success, a toast, or a further pay-result prompt.
 */
package com.prinerex.openclass.presenter;

import android.text.TextUtils;

import app.encryption.EncryptionParams;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelOpenClassDetailReq;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassPayOrder;
import com.prinerex.openclass.fragment.OpenClassPayFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class OpenClassPayFragmentPresenter extends FontWriterPresenter<OpenClassPayFragment> {
    /**
     * The three static parts serve getLessons, payLessons and checkPayOrder respectively; all are
     * set in ajc$preClinit before any instance exists.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_2 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassPayFragmentPresenter.java", OpenClassPayFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getLessons", "com.prinerex.openclass.presenter.OpenClassPayFragmentPresenter",
                "java.lang.String", "classId", "", "void"), 28);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "payLessons", "com.prinerex.openclass.presenter.OpenClassPayFragmentPresenter",
                "java.lang.String:java.util.ArrayList", "classId:lessonIds", "", "void"), 41);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "checkPayOrder",
                "com.prinerex.openclass.presenter.OpenClassPayFragmentPresenter", "java.lang.String:boolean",
                "payOrderNum:byHand", "", "void"), 64);
    }

    /**
     * Sends the course id as course_id; success goes to showContentViews, and any response failing
     * isSuccess goes to showErrorView.
     */
    public static final void getLessons_aroundBody0(OpenClassPayFragmentPresenter presenter, String courseId,
            JoinPoint point) {
        OpenClassHttp request = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenClassDetailReq req = new ModelOpenClassDetailReq();
        req.course_id = courseId;
        ModelOpenClassInfo resp = request.requestOpenClassLessonsList(req);
        if (presenter.isSuccess(resp)) {
            presenter.getView().showContentViews(resp);
        } else {
            presenter.getView().showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getLessons(String courseId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, courseId);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, courseId, point};
            aspect.onCheckNetHttpExecutor(new OpenClassPayFragmentPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static final void payLessons_aroundBody2(OpenClassPayFragmentPresenter presenter, String courseId,
            ArrayList<String> lessonIds, JoinPoint point) {
        // The loading view opens before the request and is closed right after it returns, before
        // any result is judged.
        presenter.getView().loading();
        OpenClassHttp request = presenter.createHttpRequest(OpenClassHttp.class);
        // Joins the ids with a trailing comma that the substring below cuts off; ids "a" and "b"
        // give "a,b," and then "a,b".
        StringBuilder ids = new StringBuilder("");
        for (String s : lessonIds) {
            ids.append(s);
            ids.append(",");
        }
        // This request is created without the encryption parameters used for lesson lists, and its
        // last argument is the fixed string "1".
        ModelOpenClassPayOrder resp = request.getOpenClassPayOrderRelease(courseId, ids.substring(0, ids.length() - 1), "1");
        presenter.getView().loadingClose();
        // A null response or missing data ends here with a toast, before any result code is read.
        if (resp == null || resp.data == null) {
            QsToast.show("获取订单失败，请重试");
            return;
        }
        // Result 200 opens the payment page only when htmlPath and orderNumber are both non-empty.
        // A 200 missing either, and any code other than 201, fall through to the failure toast.
        if ("200".equals(resp.getResult()) && !TextUtils.isEmpty(resp.data.htmlPath) && !TextUtils.isEmpty(resp.data.orderNumber)) {
            //获取订单成功并跳转
            presenter.getView().jumpToPayH5(resp);
        } else if ("201".equals(resp.getResult())) {
            //直接显示支付成功
            presenter.getView().jumpToPaySuccess();
        } else {
            QsToast.show("获取订单失败，请刷新重试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void payLessons(String courseId, final ArrayList<String> lessonIds) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, courseId, lessonIds);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, courseId, lessonIds, point};
            aspect.onCheckNetHttpExecutor(new OpenClassPayFragmentPresenter$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static final void checkPayOrder_aroundBody4(OpenClassPayFragmentPresenter presenter, String orderNumber,
            boolean byHand, JoinPoint point) {
        // loading(false) opens the loading view, and every branch closes it except the automatic
        // 510 case.
        presenter.getView().loading(false);
        BaseModel resp = presenter.createHttpRequest(OpenClassHttp.class).checkOpenClassPayOrderRelease(orderNumber);
        if (resp == null) {
            presenter.getView().loadingClose();
            QsToast.show("网络或服务器异常，请返回刷新");
        } else if ("200".equals(resp.getResult())) {
            //跳转到支付成功
            presenter.getView().loadingClose();
            // Success closes the loading view first, then moves to the success screen.
            presenter.getView().jumpToPaySuccess();
        } else if ("510".equals(resp.getResult())) {
            // For result 510, a manual check (byHand true) ends with a toast. An automatic check
            // leaves the loading view open and calls askPayResult with the same order number.
            if (byHand) {
                presenter.getView().loadingClose();
                QsToast.show("购买失败，请检查是否付款成功并返回刷新");
            } else {
                presenter.getView().askPayResult(orderNumber);
            }
        } else {
            presenter.getView().loadingClose();
            // Any other result code is treated like a null response: loading closes and the same
            // error toast is shown.
            QsToast.show("网络或服务器异常，请返回刷新");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void checkPayOrder(String orderNumber, boolean byHand) {
        try {
            // byHand is boxed for both the join point and the closure state; AjcClosure5 unboxes
            // it before the body runs.
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, orderNumber, Conversions.booleanObject(byHand));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, orderNumber, Conversions.booleanObject(byHand), point};
            aspect.onCheckNetHttpExecutor(new OpenClassPayFragmentPresenter$AjcClosure5(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows checked exceptions unchecked so the three public methods need no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

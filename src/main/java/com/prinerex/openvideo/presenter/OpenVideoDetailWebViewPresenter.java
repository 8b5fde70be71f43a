/*
 * Runs the network work behind the open video detail screen: loading course detail, fetching the
 * diamond balance before the pay dialog, creating a pay order and checking whether it was paid.
 * Each public method bundles its arguments and a prebuilt static join point into a closure and
 * hands it to ThreadAspect's HTTP executor check, which runs the matching static aroundBody
 * method. Those bodies call the HTTP interfaces and report back through the
 * OpenVideoDetailWebViewActivity from getView(). Paid and free outcomes both end in onPayFinished
 * with code "200", and the order number from getPayOrder is what checkPayOrder takes.
 */
package com.prinerex.openvideo.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenVideoHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelOpenClassPayOrder;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetail;
import com.prinerex.common.http.model.resp.ModelUserInfoDiamonds;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.encryption.EncryptionParams;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class OpenVideoDetailWebViewPresenter extends FontWriterPresenter<OpenVideoDetailWebViewActivity> {
    /**
     * Join point descriptors, one per intercepted method; they are filled once by the static
     * initializer and must exist before any public method runs, since makeJP reads them.
     */
    public static JoinPoint.StaticPart ajc$tjp_3 = null;
    public static JoinPoint.StaticPart ajc$tjp_2 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenVideoDetailWebViewPresenter.java", OpenVideoDetailWebViewPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestData", "com.prinerex.openvideo.presenter.OpenVideoDetailWebViewPresenter", "java.lang.String", "id", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestUserInfo", "com.prinerex.openvideo.presenter.OpenVideoDetailWebViewPresenter", "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPayOrder", "com.prinerex.openvideo.presenter.OpenVideoDetailWebViewPresenter", "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "courseId:payDiamond:payMoney:channelId", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "checkPayOrder", "com.prinerex.openvideo.presenter.OpenVideoDetailWebViewPresenter", "java.lang.String:boolean", "payOrderNum:byHand", "", "void"), 0);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(String id) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, id);
            Object[] args = {this, id, point};
            // The closure carries the same argument order that requestData_aroundBody0 expects;
            // the body runs only through this closure.
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenVideoDetailWebViewPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The detail request is the only one built with EncryptionParams; a failed result or a missing
     * info object both fall back to the error view.
     */
    public static final void requestData_aroundBody0(OpenVideoDetailWebViewPresenter presenter, String id, JoinPoint point) {
        OpenVideoHttp openVideoHttp = presenter.createHttpRequest(OpenVideoHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenVideoDetail dataModel = openVideoHttp.requestOpenVideoDetailData(id);
        if (presenter.isSuccess(dataModel) && dataModel.info != null) {
            presenter.getView().updateView(dataModel);
        } else {
            presenter.getView().showErrorView();
        }
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestUserInfo() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            Object[] args = {this, point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenVideoDetailWebViewPresenter$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void requestUserInfo_aroundBody2(OpenVideoDetailWebViewPresenter presenter, JoinPoint point) {
        // The loading indicator is closed right after the call returns, so it is gone in both the
        // success and the toast branch.
        presenter.getView().loading(false);
        UserHttp userHttp = presenter.createHttpRequest(UserHttp.class);
        ModelUserInfoDiamonds data = userHttp.getUserInfoJava();
        presenter.getView().loadingClose();
        if (presenter.isSuccess(data) && data.data != null) {//展示账户余额/购买课程弹框
            presenter.getView().showPayDlg(data.data.androidDiamondNum);
        } else {
            QsToast.show("获取账户余额失败，请重试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getPayOrder(String courseId, String payDiamond, String payMoney, String channelId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, new Object[]{courseId, payDiamond, payMoney, channelId});
            Object[] args = {this, courseId, payDiamond, payMoney, channelId, point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenVideoDetailWebViewPresenter$AjcClosure5(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The result code picks the branch: "200" creates an order, "201" or "202" are treated as
     * already finished, "500" and a null response give the same failure toast, and any other code
     * shows the server message.
     */
    public static final void getPayOrder_aroundBody4(OpenVideoDetailWebViewPresenter presenter, String courseId, String payDiamond, String payMoney, String channelId, JoinPoint point) {
        presenter.getView().loading(false);
        OpenVideoHttp openVideoHttp = presenter.createHttpRequest(OpenVideoHttp.class);
        ModelOpenClassPayOrder data = openVideoHttp.getOpenClassPayOrder(courseId, payDiamond, payMoney, "WECHATPAY", channelId);
        presenter.getView().loadingClose();

        if (data != null) {
            if ("200".equals(data.getResult()) && data.data != null) {
                // A non-positive amount is a free order, e.g. payMoney "0" finishes at once with
                // the new order number, while "9.9" needs both htmlPath and orderNumber to open
                // the pay page.
                if (ScreenUtils.toFloatSafe(payMoney) <= 0) {//免费订单
                    presenter.getView().onPayFinished("200", data.data.orderNumber);
                } else {
                    if (!TextUtils.isEmpty(data.data.htmlPath) && !TextUtils.isEmpty(data.data.orderNumber)) {
                        presenter.getView().jumpToPayH5(data);
                    } else {
                        QsToast.show("创建订单失败，请重试");
                    }
                }
            } else if (("201".equals(data.getResult()) || "202".equals(data.getResult())) && data.data != null) {
                presenter.getView().onPayFinished("200", data.data.orderNumber);
            } else if ("500".equals(data.getResult())) {
                QsToast.show("创建订单失败，请重试");
            } else {
                // Appending an empty string means a null message is shown as the text "null"
                // rather than throwing.
                QsToast.show(data.getMessage() + "");
            }
        } else {
            QsToast.show("创建订单失败，请重试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void checkPayOrder(String payOrderNum, boolean byHand) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, payOrderNum, Conversions.booleanObject(byHand));
            Object[] args = {this, payOrderNum, Conversions.booleanObject(byHand), point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenVideoDetailWebViewPresenter$AjcClosure7(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Code "200" finishes the payment; "510" means not yet paid, and byHand decides whether the
     * user is told directly or the view is asked to query again; anything else is a server error.
     */
    public static final void checkPayOrder_aroundBody6(OpenVideoDetailWebViewPresenter presenter, String payOrderNum, boolean byHand, JoinPoint point) {
        presenter.getView().loading(false);
        OpenVideoHttp openVideoHttp = presenter.createHttpRequest(OpenVideoHttp.class);
        BaseModel data = openVideoHttp.checkOpenClassPayOrder(payOrderNum);
        if (data != null) {
            // The empty-string concatenation turns a null result into "null", so it fails every
            // comparison and falls to the error branch.
            if ("200".equals(data.getResult() + "")) {
                presenter.getView().loadingClose();
                presenter.getView().onPayFinished("200", payOrderNum);
            } else if ("510".equals(data.getResult() + "")) {
                if (byHand) {
                    presenter.getView().loadingClose();
                    QsToast.show("支付未完成");
                } else {
                    // Here the loading indicator is left open, unlike every other branch, while
                    // askPayResult takes over with the same order number.
                    presenter.getView().askPayResult(payOrderNum);
                }
            } else {
                presenter.getView().loadingClose();
                QsToast.show("网络或服务器异常，请返回刷新");
            }
        } else {
            presenter.getView().loadingClose();
            QsToast.show("网络或服务器异常，请返回刷新");
        }
    }

    /**
     * Throws the caught throwable unchanged, checked or not, through an unchecked generic cast;
     * the RuntimeException return type lets callers write throw rethrow$(...) so the compiler sees
     * the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

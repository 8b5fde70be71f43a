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

public class OpenVideoDetailWebViewPresenter extends FontWriterPresenter<OpenVideoDetailWebViewActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(String id) {
        OpenVideoHttp openVideoHttp = createHttpRequest(OpenVideoHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenVideoDetail dataModel = openVideoHttp.requestOpenVideoDetailData(id);
        if (isSuccess(dataModel) && dataModel.info != null) {
            getView().updateView(dataModel);
        } else {
            getView().showErrorView();
        }
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestUserInfo() {
        getView().loading(false);
        UserHttp userHttp = createHttpRequest(UserHttp.class);
        ModelUserInfoDiamonds data = userHttp.getUserInfoJava();
        // Loading closes before the result is checked, so it closes on success and on failure.
        getView().loadingClose();
        if (isSuccess(data) && data.data != null) {//展示账户余额/购买课程弹框
            getView().showPayDlg(data.data.androidDiamondNum);
        } else {
            QsToast.show("获取账户余额失败，请重试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getPayOrder(String courseId, String payDiamond, String payMoney, String channelId) {
        getView().loading(false);
        OpenVideoHttp openVideoHttp = createHttpRequest(OpenVideoHttp.class);
        // The payment channel is always WECHATPAY.
        ModelOpenClassPayOrder data = openVideoHttp.getOpenClassPayOrder(courseId, payDiamond, payMoney, "WECHATPAY", channelId);
        getView().loadingClose();

        if (data != null) {
            if ("200".equals(data.getResult()) && data.data != null) {
                // An amount that parses to zero or less counts as a free order. It finishes at
                // once with result "200" and skips the H5 payment page.
                if (ScreenUtils.toFloatSafe(payMoney) <= 0) {//免费订单
                    getView().onPayFinished("200", data.data.orderNumber);
                } else {
                    // The H5 page needs both a payment URL and an order number; if either is
                    // empty, creation counts as failed.
                    if (!TextUtils.isEmpty(data.data.htmlPath) && !TextUtils.isEmpty(data.data.orderNumber)) {
                        getView().jumpToPayH5(data);
                    } else {
                        QsToast.show("创建订单失败，请重试");
                    }
                }
            } else if (("201".equals(data.getResult()) || "202".equals(data.getResult())) && data.data != null) {
                // Results 201 and 202 are reported to the view as "200", the same as a completed
                // payment.
                getView().onPayFinished("200", data.data.orderNumber);
            } else if ("500".equals(data.getResult())) {
                QsToast.show("创建订单失败，请重试");
            } else {
                // The appended "" turns a null message into the text "null".
                QsToast.show(data.getMessage() + "");
            }
        } else {
            QsToast.show("创建订单失败，请重试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void checkPayOrder(String payOrderNum, boolean byHand) {
        getView().loading(false);
        OpenVideoHttp openVideoHttp = createHttpRequest(OpenVideoHttp.class);
        BaseModel data = openVideoHttp.checkOpenClassPayOrder(payOrderNum);
        if (data != null) {
            if ("200".equals(data.getResult() + "")) {
                getView().loadingClose();
                getView().onPayFinished("200", payOrderNum);
            } else if ("510".equals(data.getResult() + "")) {
                if (byHand) {
                    getView().loadingClose();
                    QsToast.show("支付未完成");
                } else {
                    // Automatic checks that get 510 leave the loading dialog open and let the view
                    // ask again. Manual checks close it and report the payment as unfinished.
                    getView().askPayResult(payOrderNum);
                }
            } else {
                getView().loadingClose();
                QsToast.show("网络或服务器异常，请返回刷新");
            }
        } else {
            getView().loadingClose();
            QsToast.show("网络或服务器异常，请返回刷新");
        }
    }
}

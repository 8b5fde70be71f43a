/*
 * Bottom-sheet dialog that shows a recharge amount and, when the pay button is tapped, asks the
 * server for a diamond recharge order for productId. The request runs through ThreadAspect under
 * the HTTP thread type. On success it opens OpenClassPayH5Activity with the order's page URLs and
 * then passes the order to OnGoPayListener. setRechargeProductId must be called before the tap.
 * setRechargeNum may be called before the view exists, because initData applies the stored amount
 * again.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.MyAccountHttp;
import com.prinerex.common.http.model.resp.ModelDiamondRechargeOrder;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIView;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class RechargeDialog extends QsDialogFragment {
    /**
     * Static descriptor of the execution join point for generateOrderAsync. It is built once in
     * ajc$preClinit when the class loads and is passed to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("RechargeDialog.java", RechargeDialog.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "generateOrderAsync", "com.prinerex.common.dialog.RechargeDialog", "", "", "", "void"), 0);
    }

    /**
     * Set through setRechargeProductId; if it is null or empty, a pay tap only logs an error and
     * sends no request.
     */
    public String productId;
    public String rechargeNum;
    public OnGoPayListener listener;
    public TextView tv_recharge_num;

    @Override
    public int layoutId() {
        return R.layout.dialog_recharge;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    @Override
    public void initData() {
        // Applies the amount stored before the view existed; setRechargeNum skips the text update
        // while tv_recharge_num is still null.
        setRechargeNum(rechargeNum);
    }

    public void setRechargeProductId(String productId) {
        this.productId = productId;
    }

    public void setRechargeNum(String rechargeNum) {
        this.rechargeNum = rechargeNum;
        if (tv_recharge_num != null) {
            // The amount is formatted through the rep_yuan string resource, so a rechargeNum of
            // "30" is inserted into that template as its argument.
            String rm = QsHelper.getString(R.string.rep_yuan, rechargeNum);
            tv_recharge_num.setText(rm);
        }
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet spans the full width, sizes to its content and sits at the bottom.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_pay:
                if (TextUtils.isEmpty(productId)) {
                    L.e(initTag(), "product is empty!");
                    return;
                }
                // The loading indicator shown here is closed in generateOrderAsync$body on both
                // the success and the failure paths.
                showLoading();
                generateOrderAsync();
                break;
        }
    }

    private void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QsIView) {
            ((QsIView) activity).loading();
        }
    }

    private void closeLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QsIView) {
            ((QsIView) activity).loadingClose();
            // The dialog is dismissed here only when the host activity is a QsIView; with any
            // other host it stays open after the request.
            dismissAllowingStateLoss();
        }
    }

    public void setListener(OnGoPayListener listener) {
        this.listener = listener;
    }

    @ThreadPoint(ThreadType.HTTP)
    private void generateOrderAsync() {
        // The body does not run directly. A closure holding this dialog and a fresh join point is
        // handed to ThreadAspect.onCheckNetHttpExecutor, the advice tied to the HTTP thread type.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new RechargeDialog$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void generateOrderAsync_aroundBody0(RechargeDialog target, JoinPoint point) {
        target.generateOrderAsync$body();
    }

    private void generateOrderAsync$body() {
        try {
            MyAccountHttp http = QsHelper.getHttpHelper().create(MyAccountHttp.class);
            ModelDiamondRechargeOrder model = http.generateDiamondRechargeOrder(productId);

            // Loading closes before the result is checked, so the indicator goes away whatever the
            // outcome.
            closeLoading();
            // Success needs a non-null model, an OK response and non-null data. The three URLs
            // from data go to OpenClassPayH5Activity under the bk_url keys, and then the listener
            // receives the same order object.
            if (model != null && model.isResponseOk() && model.data != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bk_url_pay_success", model.data.paySuccessCallBackPath);
                bundle.putString("bk_url", model.data.htmlPath);
                bundle.putString("bk_url_pay_referer", model.data.referer);
                QsHelper.intent2Activity(OpenClassPayH5Activity.class, bundle);

                if (listener != null) listener.onGoPay(model.data);
            } else {
                // A failed response shows the server's message; a null model falls back to a fixed
                // failure toast.
                if (model != null) QsToast.show(model.getMessage());
                else QsToast.show("支付失败");
            }
        } catch (Exception e) {
            // Any exception, from creating the service or from the request, takes the same
            // close-and-toast path.
            closeLoading();
            QsToast.show("支付失败");
            e.printStackTrace();
        }
    }

    /**
     * Called after the payment page has been launched, with the order data returned by the server.
     */
    public interface OnGoPayListener {
        void onGoPay(ModelDiamondRechargeOrder.DiamondRechargeOrder order);
    }
}

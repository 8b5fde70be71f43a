/*
 * Runs a recharge screen: it loads the user's diamond balance and the list of recharge goods over
 * HTTP, verifies a payment order and shows the recharge agreement from an app asset. Each
 * @ThreadPoint entry method hands an AspectJ closure to ThreadAspect, which runs the matching
 * $body method on an HTTP or work executor, and that body calls the server and then updates the
 * fragment through getView(). The two loading paths share the state bit field, so the content
 * appears only after both have succeeded, in either order. Order checking may ask the user once to
 * confirm payment, then checks a second time without asking again.
 */
package com.prinerex.account.presenter;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeGoodsListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.MyAccountHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelDiamondRechargeOrder;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.prinerex.common.http.model.resp.ModelUserInfoDiamonds;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.encryption.EncryptionParams;
import app.model.detail.TextDetail2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class RechargeGoodsListPresenter extends FontWriterPresenter<RechargeGoodsListFragment> {
    /**
     * Static join-point descriptors, one per woven method, filled by ajc$preClinit from the static
     * initializer before any woven method runs.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;

    static {
        ajc$preClinit();
    }

    /**
     * Each descriptor records the method name, declaring class, parameter types and names and the
     * void return, so the aspect gets a JoinPoint that describes the intercepted call.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("RechargeGoodsListPresenter.java", RechargeGoodsListPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestMyAccountData", "com.prinerex.account.presenter.RechargeGoodsListPresenter", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestRechargeGoodsData", "com.prinerex.account.presenter.RechargeGoodsListPresenter", "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "checkOrderInner", "com.prinerex.account.presenter.RechargeGoodsListPresenter", "ModelDiamondRechargeOrder.DiamondRechargeOrder:float:boolean", "order:diamonds:firstTime", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "showRechargeAgreement", "com.prinerex.account.presenter.RechargeGoodsListPresenter", "", "", "", "void"), 0);
    }

    // bit 0x1: account data loaded, bit 0x2: goods loaded; content is shown once both are set
    public int state;

    /**
     * The request does not run here: a closure wrapping requestMyAccountData_aroundBody0 goes to
     * ThreadAspect.onCheckNetHttpExecutor, which decides where and when the body runs.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestMyAccountData() {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new RechargeGoodsListPresenter$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static trampoline the closure calls back into; it only forwards to the real body on the
     * given target.
     */
    public static final void requestMyAccountData_aroundBody0(RechargeGoodsListPresenter target, JoinPoint point) {
        target.requestMyAccountData$body();
    }

    private void requestMyAccountData$body() {
        requestMyAccountDataInner();
    }

    /**
     * This is kept apart from the $body so that checkOrderInner$body can refresh the balance on
     * the HTTP thread it already runs on, without another dispatch.
     */
    private void requestMyAccountDataInner() {
        ModelUserInfoDiamonds model = createHttpRequest(UserHttp.class).getUserInfoJava();
        // On failure or null data nothing changes, so bit 0x1 stays clear and this call never
        // reveals the content.
        if (isSuccess(model)) {
            if (model.data != null) {
                getView().updateView(model.data);
                // Whichever request finishes second reveals the content: if goods already set 0x2,
                // then 0x2 | 0x1 == 0x3 and showContentView runs.
                state |= 0x1;
                if (state == 0x3) getView().showContentView();
            }
        }
    }

    /**
     * Same dispatch pattern as requestMyAccountData, with its own closure and join point.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestRechargeGoodsData() {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new RechargeGoodsListPresenter$AjcClosure3(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestRechargeGoodsData_aroundBody2(RechargeGoodsListPresenter target, JoinPoint point) {
        target.requestRechargeGoodsData$body();
    }

    private void requestRechargeGoodsData$body() {
        ModelRechargeGoods model = createHttpRequest(MyAccountHttp.class).requestRechargeGoodsListData();
        if (isSuccess(model)) {
            if (model.data != null) {
                // group the goods into rows of three
                List<ModelRechargeGoods.GoodsItem[]> list = new ArrayList<>();
                ModelRechargeGoods.GoodsItem[] items = null;
                // Worked example: 7 goods start rows at i=0, 3 and 6, giving [g0,g1,g2],
                // [g3,g4,g5] and [g6,null,null], so the last row may hold null slots. An empty
                // list yields no rows but still sets bit 0x2.
                for (int i = 0; i < model.data.size(); i++) {
                    int mod = i % 3;
                    if (mod == 0) {
                        // i=0 always falls here, so items is assigned before any write. Each row
                        // is added to the list first and filled afterwards.
                        items = new ModelRechargeGoods.GoodsItem[3];
                        list.add(items);
                    }
                    items[mod] = model.data.get(i);
                }
                getView().setData(list);

                state |= 0x2;
                if (state == 0x3) getView().showContentView();
            }
        }
    }

    /**
     * Public entry for verifying a payment; firstTime=true allows one confirmation prompt if the
     * server does not yet report success.
     */
    public void checkOrder(ModelDiamondRechargeOrder.DiamondRechargeOrder order, float diamonds) {
        checkOrderInner(order, diamonds, true);
    }

    @ThreadPoint(ThreadType.HTTP)
    final void checkOrderInner(ModelDiamondRechargeOrder.DiamondRechargeOrder order, float diamonds, boolean firstTime) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new RechargeGoodsListPresenter$AjcClosure5(new Object[]{this, order, Conversions.floatObject(diamonds), Conversions.booleanObject(firstTime), Factory.makeJP(ajc$tjp_2, this, this, new Object[]{order, Conversions.floatObject(diamonds), Conversions.booleanObject(firstTime)})}).linkClosureAndJoinPoint(69648));
    }

    public static final void checkOrderInner_aroundBody4(RechargeGoodsListPresenter target, ModelDiamondRechargeOrder.DiamondRechargeOrder order, float diamonds, boolean firstTime, JoinPoint point) {
        target.checkOrderInner$body(order, diamonds, firstTime);
    }

    private void checkOrderInner$body(ModelDiamondRechargeOrder.DiamondRechargeOrder order, float diamonds, boolean firstTime) {
        getView().loading();
        // The check request carries EncryptionParams, unlike the plain balance and goods requests.
        MyAccountHttp request = createHttpRequest(MyAccountHttp.class, EncryptionParams.generateEncryptionParams());
        if (isSuccess(request.checkDiamondOrder(order.orderNumber))) {
            QsToast.show(R.string.pay_success);
            // The balance is refreshed before loading closes. The posted TextDetail2 carries the
            // diamond amount as text, e.g. 60.0f becomes "60.0".
            requestMyAccountDataInner();
            getView().loadingClose();
            QsHelper.eventPost(new TextDetail2(String.valueOf(diamonds)));
        } else {
            getView().loadingClose();
            if (firstTime) {
                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("提示");
                builder.setMessage("是否完成付款？");
                builder.setPositiveButton(0, "是");
                builder.setNegativeButton(1, "否");
                // Only the positive button (position 0) retries the check; the negative button
                // does nothing further.
                builder.setClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            checkOrderInner(order, diamonds, false);
                        }
                    }
                });
                builder.show(getActivity());
            } else {
                QsToast.show(R.string.pay_un_complete);
            }
        }
    }

    /**
     * This goes to the work executor rather than the HTTP one, because it only reads a bundled
     * asset and makes no network call.
     */
    @ThreadPoint(ThreadType.WORK)
    public void showRechargeAgreement() {
        ThreadAspect.aspectOf().onWorkExecutor(new RechargeGoodsListPresenter$AjcClosure7(new Object[]{this, Factory.makeJP(ajc$tjp_3, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void showRechargeAgreement_aroundBody6(RechargeGoodsListPresenter target, JoinPoint point) {
        target.showRechargeAgreement$body();
    }

    private void showRechargeAgreement$body() {
        Reader reader = null;
        try {
            // The whole "recharge_agreement" asset is read in 10 KB chunks into one string,
            // decoded with InputStreamReader's default charset.
            InputStream is = QsHelper.getApplication().getAssets().open("recharge_agreement");
            char[] buffer = new char[10 * 1024];
            reader = new InputStreamReader(is);
            StringBuilder content = new StringBuilder();
            int length;
            while ((length = reader.read(buffer)) != -1) {
                content.append(buffer, 0, length);
            }
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("用户充值协议");
            builder.setMessage(content.toString());
            builder.setPositiveButton(1, "我知道了");
            builder.show(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamCloseUtils.close(reader);
        }
    }
}

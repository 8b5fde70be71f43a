/*
 * Lists the recharge goods and shows the user's diamond balance. initData builds one listener that
 * getListAdapterItem passes to each RechargeGoodsAdapterItem. Tapping a good opens a
 * RechargeDialog with that product's id and price, and the dialog's pay callback records the order
 * and its diamond amount. On the next onResume the recorded order is passed once to the
 * presenter's checkOrder. updateView writes the balance text, and its body is routed through
 * ThreadAspect's main executor.
 */
package com.prinerex.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.RechargeHistoryActivity;
import com.prinerex.account.adapter.RechargeGoodsAdapterItem;
import com.prinerex.account.presenter.RechargeGoodsListPresenter;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.RechargeDialog;
import com.prinerex.common.http.model.resp.ModelDiamondRechargeOrder;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.prinerex.common.http.model.resp.ModelUserInfoDiamonds;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(RechargeGoodsListPresenter.class)
public class RechargeGoodsListFragment extends BaseListFragment<RechargeGoodsListPresenter, ModelRechargeGoods.GoodsItem[]> {
    /**
     * Describes the execution of updateView. It is built once during class initialisation and
     * reused by every updateView call to create its join point.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("RechargeGoodsListFragment.java", RechargeGoodsListFragment.class);
        // The signature fields are modifiers ("1", the public flag), method name, declaring type,
        // parameter type, parameter name, thrown exceptions (none) and return type.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateView", "com.prinerex.account.fragment.RechargeGoodsListFragment", "ModelUserInfoDiamonds.ModelUserInfoDiamondsData", "items", "", "void"), 0);
    }


    public TextView tv_diamonds_count;
    public interface OnItemClickListener {
        void onGoodsItemClick(ModelRechargeGoods.GoodsItem item);
    }

    /**
     * Assigned in initData; getListAdapterItem hands out whatever value this holds when it is
     * called.
     */
    public OnItemClickListener listener;
    /**
     * mLastOrder and mLastDiamond are written by the dialog's pay callback and read in onResume.
     */
    public ModelDiamondRechargeOrder.DiamondRechargeOrder mLastOrder;
    public float mLastDiamond;

    @Override public int layoutId() {
        return R.layout.fragment_my_account;
    }

    @Override
    public boolean showContentViewWhenDataLoadingComplete() {
        return false;
    }

    @Override public int getFooterLayout() {
        return R.layout.footer_recharge_goods;
    }

    @Override public void initData(Bundle savedInstanceState) {
        listener = new OnItemClickListener() {
            @Override
            public void onGoodsItemClick(final ModelRechargeGoods.GoodsItem item) {
                RechargeDialog rechargeDialog = new RechargeDialog();
                rechargeDialog.setRechargeProductId(String.valueOf(item.productId));
                rechargeDialog.setRechargeNum(String.valueOf(item.price));
                rechargeDialog.setListener(new RechargeDialog.OnGoPayListener() {
                    @Override
                    public void onGoPay(ModelDiamondRechargeOrder.DiamondRechargeOrder order) {
                        mLastOrder = order;
                        // item is captured from the tapped row, so the diamond amount belongs to
                        // the same product as the order.
                        mLastDiamond = item.diamond;
                    }
                });
                rechargeDialog.show(getActivity());
            }
        };

        // Account data and goods data are requested separately, one after the other.
        getPresenter().requestMyAccountData();
        getPresenter().requestRechargeGoodsData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //检查上一次发起支付的订单
        if(mLastOrder != null){
            getPresenter().checkOrder(mLastOrder,mLastDiamond);
            // Cleared after the check so each payment is checked on only one resume.
            mLastOrder = null;
        }
    }

    @Override public QsListAdapterItem<ModelRechargeGoods.GoodsItem[]> getListAdapterItem(int type) {
        return new RechargeGoodsAdapterItem(listener);
    }



    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge_history:
                intent2Activity(RechargeHistoryActivity.class);
                break;
            case R.id.tv_recharge_agreement:
                getPresenter().showRechargeAgreement();
                break;
            default:
                break;
        }
    }


    @ThreadPoint(ThreadType.MAIN)
    public void updateView(ModelUserInfoDiamonds.ModelUserInfoDiamondsData items) {
        // Packs this fragment, items and a join point into a closure and hands it to
        // ThreadAspect.onMainExecutor; the closure leads to updateView_aroundBody0 and then to
        // updateView$body.
        ThreadAspect.aspectOf().onMainExecutor(new RechargeGoodsListFragment$AjcClosure1(new Object[]{this, items, Factory.makeJP(ajc$tjp_0, this, this, items)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closure can call it with the fragment as an explicit target; point is not used
     * here.
     */
    public static final void updateView_aroundBody0(RechargeGoodsListFragment target, ModelUserInfoDiamonds.ModelUserInfoDiamondsData items, JoinPoint point) {
        target.updateView$body(items);
    }

    private void updateView$body(ModelUserInfoDiamonds.ModelUserInfoDiamondsData items) {
        tv_diamonds_count.setText(items.androidDiamondNum);
    }

}

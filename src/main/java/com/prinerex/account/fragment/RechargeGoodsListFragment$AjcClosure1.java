/*
 * An AspectJ around closure for RechargeGoodsListFragment.updateView. run ignores its args and
 * replays the call from the state array given to the constructor. It returns null because the body
 * returns nothing.
 */
package com.prinerex.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.prinerex.R;
import com.prinerex.account.RechargeHistoryActivity;
import com.prinerex.account.adapter.RechargeGoodsAdapterItem;
import com.prinerex.account.presenter.RechargeGoodsListPresenter;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.RechargeDialog;
import com.prinerex.common.http.model.resp.ModelDiamondRechargeOrder;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.prinerex.common.http.model.resp.ModelUserInfoDiamonds;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RechargeGoodsListFragment$AjcClosure1 extends AroundClosure {
    public RechargeGoodsListFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array must hold the fragment at index 0, the ModelUserInfoDiamondsData at 1
        // and the join point at 2. Any other order fails here with a ClassCastException.
        RechargeGoodsListFragment.updateView_aroundBody0((RechargeGoodsListFragment) state[0], (ModelUserInfoDiamonds.ModelUserInfoDiamondsData) state[1], (JoinPoint) state[2]);
        return null;
    }
}

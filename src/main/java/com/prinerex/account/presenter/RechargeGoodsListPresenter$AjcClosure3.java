/*
 * Closure that ThreadAspect's advice receives for
 * RechargeGoodsListPresenter.requestRechargeGoodsData. The state array holds the presenter at
 * index 0 and the join point at index 1. run passes them to requestRechargeGoodsData_aroundBody2.
 */
package com.prinerex.account.presenter;

import app.encryption.EncryptionParams;
import app.model.detail.TextDetail2;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.toast.QsToast;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RechargeGoodsListPresenter$AjcClosure3 extends AroundClosure {
    public RechargeGoodsListPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only the captured state is used, never the args given to run, so the array built by the
        // caller must keep the presenter first and the join point second.
        RechargeGoodsListPresenter.requestRechargeGoodsData_aroundBody2((RechargeGoodsListPresenter) state[0], (JoinPoint) state[1]);
        // The closure always answers null, so the advice receives no value from it.
        return null;
    }
}

/*
 * Closure that ThreadAspect's advice receives for
 * RechargeHistoryPresenter.requestRechargeHistoryData. The state holds the presenter, a boxed
 * boolean and the join point, and run calls requestRechargeHistoryData_aroundBody0 with them,
 * answering null.
 */
package com.prinerex.account.presenter;

import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.prinerex.R;
import com.prinerex.account.fragment.RechargeHistoryFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MyAccountHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RechargeHistoryPresenter$AjcClosure1 extends AroundClosure {
    public RechargeHistoryPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The boolean is stored boxed in the Object array, so Conversions.booleanValue unboxes it
        // before the call.
        RechargeHistoryPresenter.requestRechargeHistoryData_aroundBody0((RechargeHistoryPresenter) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Wraps a pending call to the generateOrderAsync body as an AspectJ around-closure, so an around
 * advice can run the body itself when it chooses.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIView;
import com.prinerex.R;
import com.prinerex.common.http.MyAccountHttp;
import com.prinerex.common.http.model.resp.ModelDiamondRechargeOrder;
import com.prinerex.openclass.OpenClassPayH5Activity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RechargeDialog$AjcClosure1 extends AroundClosure {
    public RechargeDialog$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // State holds only the dialog and the join point, because the body takes no arguments of
        // its own; the args parameter of run is unused.
        Object[] state = this.state;
        RechargeDialog.generateOrderAsync_aroundBody0((RechargeDialog) state[0], (JoinPoint) state[1]);
        // run always returns null, so an advice that proceeds through this closure gets null back.
        return null;
    }
}

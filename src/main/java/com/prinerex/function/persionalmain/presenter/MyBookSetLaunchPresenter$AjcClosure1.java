/*
 * Wraps one call for AspectJ: the state array kept at construction holds the presenter, a boolean,
 * a String and the JoinPoint, and run unpacks them in that order into
 * requestBookSetLaunchData_aroundBody0.
 */
package com.prinerex.function.persionalmain.presenter;

import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.function.persionalmain.fragment.MyBookSetLaunchFragment;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MyBookSetLaunchPresenter$AjcClosure1 extends AroundClosure {
    public MyBookSetLaunchPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args handed to run are ignored and only the kept state is used; run returns null
        // instead of the call's outcome.
        MyBookSetLaunchPresenter.requestBookSetLaunchData_aroundBody0((MyBookSetLaunchPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

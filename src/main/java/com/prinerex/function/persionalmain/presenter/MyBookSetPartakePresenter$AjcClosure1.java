/*
 * Lets AspectJ resume a deferred call: run takes the presenter, the boolean, the String and the
 * JoinPoint from the state array given to the constructor and passes them to
 * requestBookSetPartakeData_aroundBody0.
 */
package com.prinerex.function.persionalmain.presenter;

import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.function.persionalmain.fragment.MyBookSetPartakeFragment;
import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MyBookSetPartakePresenter$AjcClosure1 extends AroundClosure {
    /**
     * state is kept as given; its four slots must be in the order run casts them, or run fails
     * with ClassCastException.
     */
    public MyBookSetPartakePresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MyBookSetPartakePresenter.requestBookSetPartakeData_aroundBody0((MyBookSetPartakePresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
